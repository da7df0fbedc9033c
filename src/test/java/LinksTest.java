/*
 * Taps the three link buttons on the main menu and checks, in order, each URL the game asks the
 * phone to open, and that the menu stays current.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinksTest {

	@Test
	public void moreFacebookAndTwitterOpenTheirPages() throws Exception {
		Phone.startWithAdServer();
		Phone.toMainMenu();
		Phone.tap(40, 340);
		assertEquals("http://store.ovi.com/publisher/gamestudio/", Phone.waitForOpenedUrl(2000));
		Phone.tap(520, 40);
		// Unlike the ad's click URL, this one is expected with &amp; left as sent.
		assertEquals("http://www.facebook.com/plugins/like.php?href=www.facebook.com%2Fgamestudio&amp;send=false&amp;"
				+ "layout=standard&amp;width=450&amp;show_faces=false&amp;action=like&amp;colorscheme=light&amp;"
				+ "font&amp;height=35", Phone.waitForOpenedUrl(2000));
		Phone.tap(570, 40);
		assertEquals("http://www.twitter.com/gamestudio", Phone.waitForOpenedUrl(2000));
		assertEquals("still on the menu", 2, Phone.state());
	}
}
