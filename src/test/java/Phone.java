import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.InputMethodImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Starts the game in MicroEmulator's headless mode on the project's device
 * profile and plays it as a player would: touches and resizes go through the
 * emulator's input method and display, as its window hands them on.
 */
final class Phone {

	static GameScreen screen;

	/** The URLs that the game asked the phone to open, as the emulator reports them. */
	static final Vector<String> openedUrls = new Vector<String>();

	/** Starts the MIDlet with the ad server stand-in as its HTTP proxy. */
	static GameScreen startWithAdServer() throws Exception {
		return start(AdServer.start(0).getAddress().getPort());
	}

	/** Starts the MIDlet with every HTTP request sent to the given local port. */
	static GameScreen start(int proxyPort, String... emulatorArgs) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		String[] args = new String[emulatorArgs.length + 4];
		System.arraycopy(emulatorArgs, 0, args, 0, emulatorArgs.length);
		System.arraycopy(new String[] { "--usesystemclassloader", "-d", "device/device.xml", "MainMidlet" }, 0,
				args, emulatorArgs.length, 4);
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				String prefix = "MIDlet requests that the device handle the following URL: ";
				if (text.startsWith(prefix)) {
					openedUrls.add(text.substring(prefix.length()));
				}
			}
		});
		Headless.main(args);
		for (long end = System.currentTimeMillis() + 10000; screen == null && System.currentTimeMillis() < end;) {
			Object current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
			if (current instanceof GameScreen) {
				screen = (GameScreen) current;
			}
			Thread.sleep(20);
		}
		return screen;
	}

	/** A local port that nothing listens on. */
	static int closedPort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	static Object field(String name) throws Exception {
		Field field = GameScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}

	static int state() throws Exception {
		return ((Integer) field("gameState")).intValue();
	}

	/** Waits until the game is in the given state; false if it never gets there. */
	static boolean waitForState(int state, long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; state() != state;) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(10);
		}
		return true;
	}

	/** Waits until the game has asked the phone to open a URL, and returns it. */
	static String waitForOpenedUrl(long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; openedUrls.isEmpty();) {
			if (System.currentTimeMillis() > end) {
				return null;
			}
			Thread.sleep(10);
		}
		return openedUrls.remove(0);
	}

	static void tap(int x, int y) throws Exception {
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		input.pointerPressed(x, y);
		input.pointerReleased(x, y);
		Thread.sleep(200);
	}

	static void resize(int width, int height) {
		((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
				.setDisplayRectangle(new Rectangle(0, 0, width, height));
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}
}
