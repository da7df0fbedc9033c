/*
 * Widening the display to 800 must switch to the unsupported-screen state and paint black near the
 * edge. Restoring 640 must return to the menu on the Help page, with the loop handling taps again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScreenSizeTest {

	@Test
	public void widerThan640IsNotSupportedAndBackTo640Restores() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		Phone.tap(320, 235); // Help
		Phone.resize(800, 360);
		Thread.sleep(2000);
		assertEquals("unsupported screen", 6, Phone.state());
		assertEquals(0xff000000, Phone.pixel(630, 300));
		Phone.resize(640, 360);
		Thread.sleep(100);
		assertEquals(2, Phone.state());
		assertEquals("Help again", 3, Phone.number("menuState"));
		Phone.tap(320, 115); // Mission: only the game loop opens it
		assertEquals("the loop runs again", 4, Phone.number("menuState"));
	}
}
