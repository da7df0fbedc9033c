/*
 * Reopens the file store that GameOverTest left, with the proxy on a closed port, and checks that
 * the first high score equals the score property and the second is still zero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Run by GameOverTest as the phone's next start. */
public class HighScoresAtNextStart {

	@Test
	public void theTopFiveAreStillThere() throws Exception {
		Phone.start(Phone.closedPort(), Phone.storedAs(GameOverTest.STORE));
		assertTrue("loaded", Phone.waitForState(405, 20000));
		assertEquals(Integer.getInteger("score").intValue(), Phone.number("highScore1"));
		assertEquals(0, Phone.number("highScore2"));
	}
}
