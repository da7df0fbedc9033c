import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ad network's server, on 127.0.0.1. The game reaches it
 * through the JVM's HTTP proxy setting. An ad request is answered with the
 * network's XML, whose click and image URLs are built from the request's own
 * parameters; the image URL is answered with a PNG of the size its query asks.
 */
public class AdServer implements HttpHandler {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/simpleM2M/", new AdServer());
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Hashtable query = new Hashtable();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		String[] pairs = rawQuery == null ? new String[0] : rawQuery.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			if (equals > 0) {
				query.put(pairs[i].substring(0, equals), pairs[i].substring(equals + 1));
			}
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/simpleM2M/";
		byte[] body;
		if (exchange.getRequestURI().getPath().endsWith("/clientRequestAd")) {
			int width = Integer.parseInt((String) query.get("w"));
			int height = Integer.parseInt((String) query.get("h"));
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tns:Response>"
					+ "<tns:Ad><tns:URL>" + base + "click?aid=" + query.get("aid") + "&amp;po=" + query.get("po")
					+ "</tns:URL><tns:Image>" + base + "image?w=" + width / 2 + "&amp;h=" + height / 4
					+ "</tns:Image></tns:Ad></tns:Response>").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml");
		} else {
			BufferedImage image = new BufferedImage(Integer.parseInt((String) query.get("w")),
					Integer.parseInt((String) query.get("h")), BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			body = png.toByteArray();
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
