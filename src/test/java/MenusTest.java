/*
 * Walks every submenu from the main menu by tapping its button and then the back button at
 * 600,340. It checks menuState after each tap while gameState stays at the menu. The sound menu's
 * Yes and No also set the volume bar frame to 10 or 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenusTest {

	/**
	 * Phone.tap sleeps 200 ms after the release, so menuState is read after the game has handled
	 * the tap.
	 */
	private static void tapAndExpectMenu(int x, int y, int menuState) throws Exception {
		Phone.tap(x, y);
		assertEquals("after tapping " + x + "," + y, menuState, Phone.number("menuState"));
		assertEquals(2, Phone.state());
	}

	@Test
	public void everyMenuOpensAndBackReturns() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		assertEquals("Yes at the prompt: full volume", 10, Phone.sprite("volumeBarSprite").getFrame());
		tapAndExpectMenu(320, 115, 1); // New Game: level select
		tapAndExpectMenu(600, 340, 0);
		tapAndExpectMenu(320, 175, 2); // Settings: sound
		tapAndExpectMenu(400, 200, 0); // No
		assertEquals(0, Phone.sprite("volumeBarSprite").getFrame());
		tapAndExpectMenu(320, 175, 2);
		tapAndExpectMenu(240, 200, 0); // Yes
		assertEquals(10, Phone.sprite("volumeBarSprite").getFrame());
		tapAndExpectMenu(320, 175, 2);
		tapAndExpectMenu(600, 340, 0);
		tapAndExpectMenu(320, 235, 3); // Help
		// Mission and Controls are opened from Help, so back from them returns to Help, menuState
		// 3, and a second back returns to the main menu.
		tapAndExpectMenu(320, 115, 4); // Mission
		tapAndExpectMenu(600, 340, 3);
		tapAndExpectMenu(320, 195, 5); // Controls
		tapAndExpectMenu(600, 340, 3);
		tapAndExpectMenu(600, 340, 0);
		tapAndExpectMenu(320, 295, 7); // About
		tapAndExpectMenu(600, 340, 0);
	}
}
