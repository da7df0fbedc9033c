/*
 * Tapping the button at 600,340 on the main menu must stop the game loop and destroy the MIDlet
 * within 300 ms.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

	@Test
	public void quitEndsTheMidlet() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		Phone.tap(600, 340);
		Thread.sleep(300);
		assertTrue("game loop stopped", ((Boolean) Phone.field("stopRequested")).booleanValue());
		assertFalse("MIDlet destroyed", MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
	}
}
