/*
 * Drives the MIDlet lifecycle around a static game screen. The first startApp call builds a config
 * table and hands it to VservManager's showAtStart, and later startApp calls go to startMainApp.
 * startMainApp creates the GameScreen only after constructorMainApp has set startMode to 1.
 * destroyApp stops the screen and then requests showAtEnd with a fresh table.
 */
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {

	private static GameScreen gameScreen;

	volatile int startMode;

	public void startMainApp() {
		// A GameScreen is created only once, so later startApp calls reuse it.
		if (startMode == 1 && gameScreen == null) {
			gameScreen = new GameScreen(this);
		}

	}

	static boolean adClicked = false;

	public void pauseApp() {
		suspend();
	}

	public void destroyApp(boolean unconditional) {
		try {
			System.out.println("?????????destroyApp function called>>>>>>>>????????");
			if (gameScreen != null) {
				gameScreen.stop();
			}

			// make an end object again and fire it
			configHashTable = new Hashtable();
			configHashTable.put("appId_end", "YOUR_VSERV_APP_ID");
			configHashTable.put("showAt", "both");
			configHashTable.put("categoryId", "18");
			configHashTable.put("viewMandatory_end", "true");
			VservManager vservManager = new VservManager(this, configHashTable);
			vservManager.showAtEnd();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Hashtable configHashTable;

	synchronized void suspend() {

	}

	public void communicate() throws ConnectionNotFoundException {
		// do the communication

		System.out.println("communication.............................");
		// gameScreen must already exist here.
		platformRequest(gameScreen.remoteUrl);
		System.out.println("COMPLETE");
	}

	public void constructorMainApp() {
		startMode = 1;
	}

	static boolean isStartInstanceRunning = false;

	protected void startApp() {

		// The flag is static, so only the first startApp call builds the start config.
		if (isStartInstanceRunning) {
			startMainApp();
		} else {
			isStartInstanceRunning = true;
			configHashTable = new Hashtable();
			configHashTable.put("showAt", "both");
			configHashTable.put("appId_start", "YOUR_VSERV_APP_ID");
			configHashTable.put("categoryId", "18");
			configHashTable.put("viewMandatory_start", "false");
			VservManager vservManager = new VservManager(this, configHashTable);
			vservManager.showAtStart();

		}

	}

}
