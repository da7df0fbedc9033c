/*
 * Checks that tapping the ad opens its click URL with &amp; decoded to &, and that the game then
 * shows a new ad image and moves to the sound prompt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdScreenTest {

	@Test
	public void goOpensTheClickUrlAndFetchesTheNextAd() throws Exception {
		Phone.startWithAdServer();
		assertTrue("ad screen", Phone.waitForState(401, 20000));
		Object firstAd = Phone.field("remoteImage");
		assertNotNull(firstAd);
		Phone.tap(320, 180);
		assertEquals("http://m2m1.inner-active.com/simpleM2M/click?aid=YOUR_APP_ID&po=551",
				Phone.waitForOpenedUrl(5000));
		// The half second lets the click handling and the next fetch finish before adClicked and
		// the image are checked.
		Thread.sleep(500);
		assertFalse(MainMidlet.adClicked);
		assertNotSame("next ad", firstAd, Phone.field("remoteImage"));
		assertEquals("sound prompt", 1, Phone.state());
	}
}
