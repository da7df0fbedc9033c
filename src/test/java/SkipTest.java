/*
 * On a first start, Skip on the ad screen must lead to the sound prompt without opening any URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkipTest {

	@Test
	public void skipGoesToTheSoundPromptOnFirstStart() throws Exception {
		Phone.startWithAdServer();
		assertTrue("ad screen", Phone.waitForState(401, 20000));
		Phone.tap(320, 235);
		assertEquals(1, Phone.state());
		assertTrue(Phone.openedUrls.isEmpty());
	}
}
