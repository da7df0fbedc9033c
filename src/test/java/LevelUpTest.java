/*
 * Drives level-ups by setting killProgress just before a kill. The tenth kill raises levelNumber,
 * and reaching level 4 or 8 writes "1" to record 6 or 7. At level 14 the progress value alone
 * moves the game to level 15 without stopping the loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelUpTest {

	@Test
	public void tenKillsGoUpALevelAndLevelsFourAndEightUnlock() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		Phone.playLevel(75);
		Phone.set("killProgress", 10); // nine kills so far
		Phone.killAnEnemy();
		Thread.sleep(100);
		assertEquals(1, Phone.number("levelNumber"));
		assertEquals(1, Phone.sprite("levelDigit1Sprite").getFrame());
		// Reaching level 1 must not unlock anything, so record 6 stays "0" until level 4.
		assertEquals("locked still", "0", Phone.record(6));

		Phone.set("levelNumber", 3);
		Phone.set("killProgress", 43); // nine kills into level 3
		Phone.killAnEnemy();
		Thread.sleep(100);
		assertEquals(4, Phone.number("levelNumber"));
		assertEquals("1", Phone.record(6));
		assertTrue("unlock notice", Phone.sprite("unlockSprite").isVisible());

		Phone.set("levelNumber", 7);
		Phone.set("killProgress", 87);
		Phone.killAnEnemy();
		Thread.sleep(100);
		assertEquals(8, Phone.number("levelNumber"));
		assertEquals("1", Phone.record(7));

		Phone.set("spawnInterval", 10); // as at level 14
		Phone.set("attackDelay", 5);
		Phone.set("levelNumber", 14);
		Phone.set("killProgress", 165); // the tenth kill of level 14
		// No kill is made here, so the game must act on the progress value by itself.
		Thread.sleep(100);
		assertEquals(15, Phone.number("levelNumber"));
		// A frameCounter still rising 200 ms later shows the loop kept running at level 15.
		int frame = Phone.number("frameCounter");
		Thread.sleep(200);
		assertTrue("the game goes on at level 15", Phone.number("frameCounter") > frame);
	}
}
