/*
 * Answering No at the sound prompt after Skip must set the volume bar frame to 0 and reach the
 * main menu's first page.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundPromptTest {

	@Test
	public void noMutesAndGoesToTheMainMenu() throws Exception {
		Phone.startWithAdServer();
		Phone.waitForState(401, 20000);
		Phone.tap(320, 235);
		Phone.tap(400, 200);
		assertEquals(0, Phone.sprite("volumeBarSprite").getFrame());
		assertEquals("main menu", 2, Phone.state());
		assertEquals(0, Phone.number("menuState"));
	}
}
