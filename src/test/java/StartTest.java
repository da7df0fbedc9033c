/*
 * Starts with no ad server and follows the start-up states: intro video first, then loading within
 * ten seconds, then all sprites loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void introVideoEndsAndAllSpritesLoad() throws Exception {
		assertNotNull("GameScreen is current", Phone.start(Phone.closedPort()));
		assertEquals("intro video", 0, Phone.state());
		assertTrue("loading screen after the video", Phone.waitForState(10, 10000));
		// The second check accepts a game that has already moved past 402 before the wait can poll
		// it.
		assertTrue("all sprites loaded", Phone.waitForState(402, 10000) || Phone.state() >= 403);
	}
}
