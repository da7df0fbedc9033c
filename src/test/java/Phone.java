import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.junit.runner.JUnitCore;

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

	/**
	 * This is set by start once a GameScreen is current. field, set and pixel all work on this
	 * instance.
	 */
	static GameScreen screen;

	/** The URLs that the game asked the phone to open, as the emulator reports them. */
	static final Vector<String> openedUrls = new Vector<String>();

	/** Starts the MIDlet with the ad server stand-in as its HTTP proxy. */
	static GameScreen startWithAdServer(String... emulatorArgs) throws Exception {
		// Port 0 lets the system pick a free port.
		return start(AdServer.start(0).getAddress().getPort(), emulatorArgs);
	}

	/** The emulator's arguments for a record store kept on file under the given name. */
	static String[] storedAs(String id) {
		// The stores are kept on disk under ~/.microemulator/<id>, the folder that eraseStore
		// removes, so a start in another JVM reads them back.
		return new String[] { "--rms", "file", "--id", id };
	}

	/** Empties the record stores kept on file under the given name. */
	static void eraseStore(String id) {
		erase(new File(System.getProperty("user.home"), ".microemulator/" + id));
	}

	/**
	 * Children are deleted first, as File.delete fails on a directory that is not empty. A missing
	 * file gives a null listFiles, and nothing is deleted.
	 */
	private static void erase(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			erase(children[i]);
		}
		file.delete();
	}

	/**
	 * The next start of the phone: runs the given test class in a new JVM, as
	 * the phone starts the MIDlet anew; fails with its output if it fails.
	 */
	static void nextStart(Class<?> script, String... properties) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		// The child gets the same user.home, so it finds the stores written here. The properties
		// come before the main class, so they become system properties.
		command.add("-Duser.home=" + System.getProperty("user.home"));
		command.add("-Djava.awt.headless=true");
		command.addAll(Arrays.asList(properties));
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), JUnitCore.class.getName(),
				script.getName()));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		// The output is read to the end before waitFor, so the child cannot block on a full pipe.
		// Its stderr is merged in.
		for (int read; (read = in.read()) != -1;) {
			output.write(read);
		}
		// JUnitCore exits with 0 only if every test passed; otherwise its output is the failure
		// message.
		Assert.assertEquals(output.toString(), 0, process.waitFor());
	}

	/** From the ad screen after loading, through Skip and Yes, to the main menu. */
	static void toMainMenu() throws Exception {
		// Skip is at (320, 235) on the ad screen, and Yes is at (240, 200) on the sound prompt.
		Assert.assertTrue("ad screen", waitForState(401, 20000));
		tap(320, 235);
		tap(240, 200);
		Assert.assertTrue("main menu", waitForState(2, 1000));
	}

	/** From the pause, through the ad screen and Skip, to the main menu with Resume. */
	static void toMainMenuFromPause() throws Exception {
		// From the pause there is no sound prompt, so Skip leads straight to the menu.
		Assert.assertTrue("ad screen", waitForState(401, 5000));
		tap(320, 235);
		Assert.assertTrue("main menu", waitForState(2, 1000));
	}

	/** From the main menu, through New Game, starts the level whose button is at y. */
	static void playLevel(int y) throws Exception {
		// New Game is at y 115. Level buttons are at y 75, 175 and 275.
		tap(320, 115);
		tap(320, y);
		Assert.assertTrue("game", waitForState(3, 2000));
	}

	static Sprite sprite(String name) throws Exception {
		return (Sprite) field(name);
	}

	/**
	 * The field must be an int, which comes back boxed as an Integer.
	 */
	static int number(String name) throws Exception {
		return ((Integer) field(name)).intValue();
	}

	/**
	 * The write goes straight into the running game. Callers sleep afterwards so the loop can act
	 * on it.
	 */
	static void set(String name, int value) throws Exception {
		Field field = GameScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(screen, value);
	}

	/** Drags on the screen until the crosshair's corner is within 4 pixels of (x, y). */
	static void aimAt(int x, int y) throws Exception {
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		// The finger starts in the middle of the screen. It moves 4 px per step on each axis still
		// off by more than 4.
		int fingerX = 320;
		int fingerY = 180;
		input.pointerPressed(fingerX, fingerY);
		// At most 300 steps of 4 px, so up to 1200 px of finger travel, with 5 ms between drags.
		for (int i = 0; i < 300; i++) {
			Sprite pointer = sprite("pointerSprite");
			int dx = x - pointer.getX();
			int dy = y - pointer.getY();
			if (Math.abs(dx) <= 4 && Math.abs(dy) <= 4) {
				break;
			}
			fingerX += Math.abs(dx) > 4 ? 4 * Integer.signum(dx) : 0;
			fingerY += Math.abs(dy) > 4 ? 4 * Integer.signum(dy) : 0;
			input.pointerDragged(fingerX, fingerY);
			Thread.sleep(5);
		}
		input.pointerReleased(fingerX, fingerY);
	}

	/** The colour the player sees at (x, y). */
	static int pixel(int x, int y) {
		// The game is painted into an off-screen 640 by 360 image, the supported screen size.
		Image shown = Image.createImage(640, 360);
		screen.paint(shown.getGraphics());
		return colourAt(shown, x, y);
	}

	static int colourAt(Image image, int x, int y) {
		int[] rgb = new int[1];
		// The colour is ARGB, so opaque black is 0xff000000.
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/** The game's record store, as the phone keeps it. */
	static RecordStore store() throws Exception {
		// false means the store is not created, so an open fails if it does not exist yet.
		return RecordStore.openRecordStore("check11", false);
	}

	static String record(int id) throws Exception {
		// Each record is one writeUTF string. Record ids start at 1.
		return new DataInputStream(new ByteArrayInputStream(store().getRecord(id))).readUTF();
	}

	/** Waits until an enemy has stepped out and stands in its place; returns its sprite names' ending. */
	static String waitForEnemyInPlace() throws Exception {
		String[] enemies = { "enemy1", "enemy2", "enemy3", "enemy4", "enemy5", "enemy6", "duck1", "duck2" };
		// All eight are polled every 20 ms, for up to 30 s.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			for (int i = 0; i < enemies.length; i++) {
				if (((Boolean) field(enemies[i] + "Attacking")).booleanValue()) {
					// The returned name is for example "enemy1" to "1Sprite", and "duck1" to
					// "duck1Sprite". head and body add the prefix back: "enemyHead1Sprite",
					// "duckHead1Sprite".
					return enemies[i].replace("enemy", "") + "Sprite";
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no enemy came out");
	}

	static Sprite head(String enemy) throws Exception {
		return sprite((enemy.startsWith("duck") ? "duckHead" : "enemyHead") + enemy.replace("duck", ""));
	}

	static Sprite body(String enemy) throws Exception {
		return sprite((enemy.startsWith("duck") ? "duckBody" : "enemyBody") + enemy.replace("duck", ""));
	}

	/** Aims at an enemy in its place, head and body at once, and fires until it is gone. */
	static void killAnEnemy() throws Exception {
		String enemy = waitForEnemyInPlace();
		// At most three shots, each 15 px left of the head's corner. Shooting stops once the head
		// is hidden.
		for (int shot = 0; shot < 3 && head(enemy).isVisible(); shot++) {
			aimAt(head(enemy).getX() - 15, head(enemy).getY());
			fire();
		}
		Assert.assertFalse("enemy killed", head(enemy).isVisible());
	}

	/** How many players play a moment from now: the threads that the silent player plays in. */
	static int playingPlayers() throws Exception {
		// The 200 ms pause lets players that are starting or stopping settle before the threads
		// are counted.
		Thread.sleep(200);
		int playing = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("javax.microedition.media.SilentPlayer$")) {
				playing++;
			}
		}
		return playing;
	}

	/** Taps the fire button. */
	static void fire() throws Exception {
		tap(550, 280);
	}

	/** Starts the MIDlet with every HTTP request sent to the given local port. */
	static GameScreen start(int proxyPort, String... emulatorArgs) throws Exception {
		// The proxy is set before the emulator starts, so every HTTP request goes to this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		// The caller's arguments come first. The MIDlet class name, MainMidlet, must come last.
		String[] args = new String[emulatorArgs.length + 4];
		System.arraycopy(emulatorArgs, 0, args, 0, emulatorArgs.length);
		System.arraycopy(new String[] { "--usesystemclassloader", "-d", "device/device.xml", "MainMidlet" }, 0,
				args, emulatorArgs.length, 4);
		// The emulator reports each platformRequest as a message with this prefix; the URL after
		// it is recorded. Each start adds one more listener.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				String prefix = "MIDlet requests that the device handle the following URL: ";
				if (text.startsWith(prefix)) {
					openedUrls.add(text.substring(prefix.length()));
				}
			}
		});
		Headless.main(args);
		// This waits up to 10 s for a GameScreen, and returns null if none becomes current.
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
		// The port is bound, then freed, so connections to it are refused.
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
		// The state is checked before the deadline, so a state reached right at the end still
		// counts. Polls every 10 ms.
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
		// URLs are returned first in, first out, each only once.
		return openedUrls.remove(0);
	}

	static void tap(int x, int y) throws Exception {
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		input.pointerPressed(x, y);
		// Press and release land on the same point, then 200 ms let the game react.
		input.pointerReleased(x, y);
		Thread.sleep(200);
	}

	static void resize(int width, int height) {
		((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
				.setDisplayRectangle(new Rectangle(0, 0, width, height));
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}
}
