/*
 * Plays the first level until an enemy stands in place. It then checks that the enemy's fire
 * lowers health to 8, moves the scene background off the origin and sets the health bar frame.
 * Finally it forces level 1 and a low health, and shoots the health pick-up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class EnemyFireTest {

	@Test
	public void enemiesInPlaceShootAndShakeTheScreenAndThePickUpHeals() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		Phone.playLevel(75);
		Phone.waitForEnemyInPlace();
		Sprite scene = Phone.sprite("sceneBackgroundSprite");
		boolean shaken = false;
		// Polling every 2 ms while health stays above 8 catches a brief shake, and the 20 s limit
		// ends the loop if no shot lands.
		for (long end = System.currentTimeMillis() + 20000; Phone.number("health") > 8 && System.currentTimeMillis() < end;) {
			shaken |= scene.getX() != 0 || scene.getY() != 0;
			Thread.sleep(2);
		}
		Thread.sleep(100);
		assertEquals(8, Phone.number("health"));
		assertEquals(2, Phone.sprite("healthBarSprite").getFrame());
		assertTrue("screen shakes", shaken);

		// With health at 4, shooting the pick-up must restore 10 and bar frame 0.
		Phone.set("levelNumber", 1);
		Phone.set("health", 4);
		Sprite pickUp = Phone.sprite("powerHealthSprite");
		Thread.sleep(200);
		assertTrue("health pick-up shown", pickUp.isVisible());
		Phone.aimAt(pickUp.getX(), pickUp.getY());
		Phone.fire();
		assertFalse(pickUp.isVisible());
		assertEquals(10, Phone.number("health"));
		assertEquals(0, Phone.sprite("healthBarSprite").getFrame());
	}
}
