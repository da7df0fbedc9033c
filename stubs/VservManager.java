import java.util.Hashtable;

/**
 * Stand-in for the Vserv ad SDK's VservManager. It shows no ad: after the start
 * ad it hands control back to the MIDlet as the SDK does, and after the end ad
 * it ends the MIDlet.
 */
public class VservManager {

	private final MainMidlet midlet;

	public VservManager(MainMidlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		midlet.constructorMainApp();
		midlet.startMainApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
