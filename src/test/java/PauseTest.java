/*
 * Pauses a game after one kill and passes through the ad screen to the main menu. It then checks
 * that the top button resumes the same game with score and kill count intact.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

	@Test
	public void backPausesThroughTheAdScreenAndResumeContinues() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		Phone.playLevel(75);
		Phone.killAnEnemy();
		int score = Phone.number("score");
		// This tap during play opens the pause, which shows the ad screen first.
		Phone.tap(600, 345);
		Phone.toMainMenuFromPause();
		assertTrue("pause menu", ((Boolean) Phone.field("inPauseMenu")).booleanValue());
		assertEquals(0, Phone.number("menuState"));
		Phone.tap(320, 75);
		assertTrue("resumed", Phone.waitForState(3, 1000));
		assertFalse(((Boolean) Phone.field("inPauseMenu")).booleanValue());
		assertEquals("same game", score, Phone.number("score"));
		assertEquals(1, Phone.number("killCount"));
	}
}
