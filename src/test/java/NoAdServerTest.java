/*
 * With the proxy on a closed port no ad can be fetched. The game shows the warning screen, keeps
 * the MIDlet for at least five seconds, and by eight seconds has stopped its loop and been
 * destroyed.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class NoAdServerTest {

	@Test
	public void warningScreenThenTheMidletEnds() throws Exception {
		Phone.start(Phone.closedPort());
		assertTrue("warning screen", Phone.waitForState(405, 20000));
		Thread.sleep(5000);
		assertTrue("still on the warning screen", MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
		Thread.sleep(3000);
		assertTrue("game loop stopped", ((Boolean) Phone.field("stopRequested")).booleanValue());
		assertFalse("MIDlet destroyed", MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
	}
}
