package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for MMAPI's Manager. MicroEmulator's has no player for video/mp4,
 * so this one hands out a silent player for every type the game uses.
 */
public final class Manager {

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("stream is null");
		}
		long size = 0;
		byte[] buffer = new byte[4096];
		for (int read; (read = stream.read(buffer)) > 0;) {
			size += read;
		}
		// Accepts any type; MMAPI rejects unsupported ones.
		return new SilentPlayer(type, size);
	}
}
