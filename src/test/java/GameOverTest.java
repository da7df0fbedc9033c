/*
 * Scores one kill, then sets health to 1 so the game ends. It checks that the score screen stores
 * the score as the first of five high scores, both in the fields and in records 1 and 5, and that
 * a tap returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {

	static final String STORE = "GameOverTest";

	@Test
	public void scoreScreenStoresTheTopFiveAndATapReturnsToTheMenu() throws Exception {
		Phone.eraseStore(STORE);
		Phone.startWithAdServer(Phone.storedAs(STORE));
		Phone.toMainMenu();
		Phone.playLevel(75);
		Phone.killAnEnemy();
		int score = Phone.number("score");
		Phone.set("health", 1);
		assertTrue("score screen", Phone.waitForState(4, 30000));
		Thread.sleep(100);
		assertEquals(score, Phone.number("highScore1"));
		assertEquals(0, Phone.number("highScore2"));
		assertEquals(String.valueOf(score), Phone.record(1));
		assertEquals("0", Phone.record(5));
		Phone.tap(100, 100);
		assertEquals("menu", 2, Phone.state());
		assertEquals(0, Phone.number("menuState"));

		// The new JVM reads the score back with Integer.getInteger, so it is passed as a -D
		// property.
		Phone.nextStart(HighScoresAtNextStart.class, "-Dscore=" + score);
	}
}
