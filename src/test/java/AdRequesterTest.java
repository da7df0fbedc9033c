import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.Headless;

public class AdRequesterTest {

	@Test
	public void extractBetweenTakesTheTextBetweenTheKeys() {
		assertEquals("http://a/b?c=1&amp;d=2",
				AdRequester.extractBetween("<x><tns:URL>http://a/b?c=1&amp;d=2</tns:URL></x>", "<tns:URL>", "</tns:URL>"));
		assertEquals("", AdRequester.extractBetween("<x><tns:Image>i</tns:Image></x>", "<tns:URL>", "</tns:URL>"));
		assertEquals("", AdRequester.extractBetween("", "<tns:URL>", "</tns:URL>"));
	}

	@Test
	public void fetchAdReturnsTheBodyTheServerSent() throws Exception {
		new Headless();
		int port = AdServer.start(0).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		String ad = new AdRequester().fetchAd(640, 360);
		assertTrue(ad, ad.startsWith("<?xml"));
		assertTrue(ad, ad.endsWith("<tns:URL>http://m2m1.inner-active.com/simpleM2M/click?aid=YOUR_APP_ID&amp;po=551</tns:URL>"
				+ "<tns:Image>http://m2m1.inner-active.com/simpleM2M/image?w=320&amp;h=90</tns:Image></tns:Ad></tns:Response>"));
	}
}
