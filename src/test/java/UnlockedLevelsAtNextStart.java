/*
 * On the store LevelSelectTest unlocked, checks that both locks are gone and that the second and
 * third levels start with their own crosshair images. It also checks that only one background
 * track plays each time, with a pause and a return to the menu in between.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Run by LevelSelectTest as the phone's next start. */
public class UnlockedLevelsAtNextStart {

	@Test
	public void atlantisAndPacificStartWithTheirOwnCrosshairs() throws Exception {
		Phone.startWithAdServer(Phone.storedAs(LevelSelectTest.STORE));
		Phone.toMainMenu();
		Phone.tap(320, 115);
		assertFalse(Phone.sprite("lock1Sprite").isVisible());
		assertFalse(Phone.sprite("lock2Sprite").isVisible());
		Phone.tap(320, 175);
		assertTrue("Atlantis starts", Phone.waitForState(3, 2000));
		LevelSelectTest.assertCrosshair("/res/pointers/pointer2.png");
		// playingPlayers counts the silent player's threads, so a track left playing from the menu
		// would raise the count above one.
		assertEquals("one background track", 1, Phone.playingPlayers());

		Phone.tap(600, 345);
		Phone.toMainMenuFromPause();
		Phone.tap(320, 135); // New Game, below Resume
		Phone.tap(320, 275);
		assertTrue("Pacific Rager starts", Phone.waitForState(3, 2000));
		LevelSelectTest.assertCrosshair("/res/pointers/pointer3.png");
		assertEquals("one background track", 1, Phone.playingPlayers());
	}
}
