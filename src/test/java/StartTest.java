import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class StartTest {

	@Test
	public void introVideoEndsAndAllSpritesLoad() throws Exception {
		assertNotNull("GameScreen is current", Phone.start(Phone.closedPort()));
		assertEquals("intro video", 0, Phone.state());
		assertTrue("loading screen after the video", Phone.waitForState(10, 10000));
		assertTrue("all sprites loaded", Phone.waitForState(402, 10000) || Phone.state() >= 403);
		assertEquals(11, ((Sprite) Phone.field("volumeBarSprite")).getRawFrameCount());
		assertEquals(11, ((Sprite) Phone.field("healthBarSprite")).getRawFrameCount());
		assertEquals(10, ((Sprite) Phone.field("scoreDigit1Sprite")).getRawFrameCount());
		assertEquals(3, ((Sprite) Phone.field("hitMarker1Sprite")).getRawFrameCount());
	}
}
