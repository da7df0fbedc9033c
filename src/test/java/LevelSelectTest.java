/*
 * On an emptied store, checks that the second and third level buttons show locks and do nothing,
 * and that the first level starts with the first crosshair image. It then marks records 6 and 7
 * and hands over to a restart that checks those levels open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class LevelSelectTest {

	static final String STORE = "LevelSelectTest";

	/**
	 * Compares pixel 30,30 of the expected image with the same point of the painted screen inside
	 * the pointer sprite, so the matching crosshair graphic must be drawn where the pointer sits.
	 */
	static void assertCrosshair(String image) throws Exception {
		Sprite pointer = Phone.sprite("pointerSprite");
		assertEquals(image, Phone.colourAt(Image.createImage(image), 30, 30),
				Phone.pixel(pointer.getX() + 30, pointer.getY() + 30));
	}

	@Test
	public void atlantisAndPacificStayLockedUntilUnlocked() throws Exception {
		Phone.eraseStore(STORE);
		Phone.startWithAdServer(Phone.storedAs(STORE));
		Phone.toMainMenu();
		Phone.tap(320, 115);
		assertTrue(Phone.sprite("lock1Sprite").isVisible());
		assertTrue(Phone.sprite("lock2Sprite").isVisible());
		Phone.tap(320, 175);
		Phone.tap(320, 275);
		// menuState 1 is level select, so the two locked taps must leave it unchanged.
		assertEquals("still on level select", 1, Phone.number("menuState"));
		Phone.tap(320, 75);
		assertTrue("Arch Fystorya starts", Phone.waitForState(3, 2000));
		assertCrosshair("/res/pointers/pointer1.png");

		// as on reaching levels 4 and 8
		SettingsStore store = (SettingsStore) Phone.field("scoreStore");
		store.writeRecord("1", 6);
		store.writeRecord("1", 7);
		Phone.nextStart(UnlockedLevelsAtNextStart.class);
	}
}
