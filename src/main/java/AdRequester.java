import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdRequester {

	public static String extractBetween(String returnString, String key1,
			String key2) {

		StringBuffer retValue = new StringBuffer("");

		try {
			/*
			 * take the text between the start key and the end key
			 */
			int startKeyIndex = returnString.indexOf(key1);
			int endKeyIndex = returnString.indexOf(key2);
			retValue.append(returnString.substring(
					startKeyIndex + key1.length(), endKeyIndex));

		} catch (Exception ex) {
			 System.out.println("Exception is Here in xmlparser >>"+ex);
			/** As of now no action planned */
		}

		return retValue.toString();

	}

	private String url = "";

	private StringBuffer sb;

	public final String fetchAd(int _W, int _H) {
		String str = "";

		sb = new StringBuffer();

		try {

			url = "http://m2m1.inner-active.com/simpleM2M/clientRequestAd?aid=YOUR_APP_ID&v=Sm2m-1.5.1&w="
					+ _W + "&h=" + _H + "&po=551&test=true";

			HttpConnection httpConn = (HttpConnection) Connector.open(url);
			InputStream conStream = httpConn.openInputStream();

			long len = httpConn.getLength();
			int i;
			int val;
			if (len != -1) {

				for (i = 0; i < len; i++) {

					if ((val = conStream.read()) != -1) {

						sb.append((char) val);
					}
				}
			}
			str = sb.toString();

		} catch (IOException e) {
			System.out.println(e);
		}
		return str;
	}

}
