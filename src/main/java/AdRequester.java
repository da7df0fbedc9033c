import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdRequester {

	/**
	 * Returns the text between the first key1 and the next key2 after it. For example, "<a>x</a>"
	 * with "<a>" and "</a>" gives "x". It returns "" when either key is absent or the input
	 * throws.
	 */
	public static String extractBetween(String returnString, String key1,
			String key2) {

		StringBuffer retValue = new StringBuffer("");

		try {
			/*
			 * take the text between the start key and the end key
			 */
			int startKeyIndex = returnString.indexOf(key1);
			// The search for key2 starts after key1, so a key2 that sits inside key1 is not
			// matched.
			int endKeyIndex = returnString.indexOf(key2, startKeyIndex + key1.length());
			if (startKeyIndex != -1 && endKeyIndex != -1) {
				retValue.append(returnString.substring(
						startKeyIndex + key1.length(), endKeyIndex));
			}

		} catch (Exception ex) {
			 System.out.println("Exception is Here in xmlparser >>"+ex);
			/** As of now no action planned */
		}

		return retValue.toString();

	}

	private String url = "";

	private ByteArrayOutputStream body;

	public final String fetchAd(int width, int height) {
		String str = "";

		body = new ByteArrayOutputStream();
		HttpConnection httpConn = null;
		InputStream conStream = null;

		try {

			url = "http://m2m1.inner-active.com/simpleM2M/clientRequestAd?aid=YOUR_APP_ID&v=Sm2m-1.5.1&w="
					+ width + "&h=" + height + "&po=551&test=true";

			httpConn = (HttpConnection) Connector.open(url);
			conStream = httpConn.openInputStream();

			// getLength() returns -1 when the response gives no length.
			long len = httpConn.getLength();
			int i;
			int val;
			if (len != -1) {

				// This reads at most len bytes. If the stream ends early, fewer bytes are kept.
				for (i = 0; i < len; i++) {

					if ((val = conStream.read()) != -1) {

						body.write(val);
					}
				}
			} else {
				// no length given: read to the end of the stream
				while ((val = conStream.read()) != -1) {
					body.write(val);
				}
			}
			// The body is decoded as UTF-8. An IOException leaves the result as "".
			str = new String(body.toByteArray(), "UTF-8");

		} catch (IOException e) {
			System.out.println(e);
		} finally {
			close(conStream, httpConn);
		}
		return str;
	}

	/**
	 * Closes the stream and the connection it was opened from, where they
	 * were opened.
	 */
	static void close(InputStream stream, HttpConnection connection) {
		try {
			if (stream != null) {
				stream.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
			System.out.println(e);
		}
	}

}
