/*
 * Checks the ad requester's parsing and fetching. extractBetween is given tag pairs in several
 * orders, missing and reversed. fetchAd is pointed at a local server through the JVM's HTTP proxy
 * properties: once at the ad server, whose whole XML reply it must return, and once at a server
 * that streams its body with no declared length.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AdRequesterTest {

	@Test
	public void extractBetweenTakesTheTextBetweenTheKeys() {
		// The text between the start key and the first end key after it comes back as it is, with
		// the &amp; entity still escaped.
		assertEquals("http://a/b?c=1&amp;d=2",
				AdRequester.extractBetween("<x><tns:URL>http://a/b?c=1&amp;d=2</tns:URL></x>", "<tns:URL>", "</tns:URL>"));
		assertEquals("", AdRequester.extractBetween("<x><tns:Image>i</tns:Image></x>", "<tns:URL>", "</tns:URL>"));
		assertEquals("", AdRequester.extractBetween("", "<tns:URL>", "</tns:URL>"));
		// An end key with no start key gives an empty string, and an end key before the start key
		// is passed over, so the end key is searched for only after the start key.
		assertEquals("", AdRequester.extractBetween("<tns:Image>i</tns:Image></tns:URL>", "<tns:URL>", "</tns:URL>"));
		assertEquals("u", AdRequester.extractBetween("</tns:URL><tns:URL>u</tns:URL>", "<tns:URL>", "</tns:URL>"));
	}

	private static String fetchAdThrough(HttpServer server) {
		new Headless();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// The ad server halves the width and quarters the height for the image URL it returns, so
		// 640 by 360 yields the w=320 and h=90 expected below.
		return new AdRequester().fetchAd(640, 360);
	}

	@Test
	public void fetchAdReturnsTheBodyTheServerSent() throws Exception {
		String ad = fetchAdThrough(AdServer.start(0));
		assertTrue(ad, ad.startsWith("<?xml"));
		assertTrue(ad, ad.endsWith("<tns:URL>http://m2m1.inner-active.com/simpleM2M/click?aid=YOUR_APP_ID&amp;po=551</tns:URL>"
				+ "<tns:Image>http://m2m1.inner-active.com/simpleM2M/image?w=320&amp;h=90</tns:Image></tns:Ad></tns:Response>"));
	}

	@Test
	public void fetchAdReadsABodySentWithNoLength() throws Exception {
		// Port 0 lets the system choose a free port, which fetchAdThrough reads back through
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, 0); // chunked
				exchange.getResponseBody().write("<tns:URL>u</tns:URL>".getBytes("UTF-8"));
				exchange.close();
			}
		});
		server.start();
		assertEquals("<tns:URL>u</tns:URL>", fetchAdThrough(server));
	}
}
