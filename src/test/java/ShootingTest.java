/*
 * Drags the crosshair to check that it follows the finger. It then hits an enemy once in the body
 * for 2 points and once in the head for 5 more, after which head and body are hidden and one kill
 * is counted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class ShootingTest {

	@Test
	public void bodyHitScoresTwoHeadHitFiveAndTheEnemyDies() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		Phone.playLevel(75);
		Sprite pointer = Phone.sprite("pointerSprite");
		int startX = pointer.getX();
		int startY = pointer.getY();
		Phone.aimAt(startX - 40, startY - 40);
		// aimAt stops within 4 pixels of the target, so 36 rather than 40 is the bound.
		assertTrue("crosshair dragged", pointer.getX() <= startX - 36 && pointer.getY() <= startY - 36);

		String enemy = Phone.waitForEnemyInPlace();
		Sprite head = Phone.head(enemy);
		Sprite body = Phone.body(enemy);
		// aimAt places the crosshair's corner, so the target is shifted left of the body to bring
		// the crosshair onto it.
		Phone.aimAt(body.getX() - 20, body.getY() + 6);
		Phone.fire();
		assertEquals("body hit", 2, Phone.number("score"));
		assertEquals(2, Phone.sprite("scoreDigit1Sprite").getFrame());
		assertTrue(head.isVisible());

		Phone.aimAt(head.getX() - 20, head.getY() + head.getHeight() - 66);
		Phone.fire();
		// 7 is the 2 from the body hit plus 5 for the head.
		assertEquals("head hit", 7, Phone.number("score"));
		assertEquals(7, Phone.sprite("scoreDigit1Sprite").getFrame());
		assertFalse("enemy gone", head.isVisible() || body.isVisible());
		assertEquals("kills", 1, Phone.number("killCount"));
	}
}
