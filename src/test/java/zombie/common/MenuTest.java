/*
 * Checks the main menu: what launching shows and plays, the promotion dialog and how it shows only
 * once, that the lite launcher sets the lock, and how the buttons move between submenus, swap the
 * menu's MediaPlayer and send the user to store pages or out of the program.
 */
package zombie.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.pontiflex.mobile.webview.sdk.AdManagerFactory;

import laststand.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void launchingOpensTheMenu() throws Exception {
		// The counter is static, so it is reset here to stop counts from earlier tests carrying
		// over.
		AdManagerFactory.registrationRequests = 0;
		Activity menu = Game.menu(laststand.main.go.class);
		// describe lists the menu's visible button labels, then the dialog's text and buttons.
		assertEquals("zombie.common.menu\n  Start\n  Co-op\n  Quit\ndialog:\n"
				+ "  Try our other game, free on the market!\n  Install\n  Back\n", Start.describe(menu));
		// The full launcher leaves runner.locked false, while the lite launcher in the next test
		// sets it.
		assertFalse(runner.locked);
		MediaPlayer intro = Game.field(menu, "mediaPlayer");
		assertTrue(intro.isPlaying());
		assertEquals("no registration held, so it is asked for", 1, AdManagerFactory.registrationRequests);

		// The promotion's positive button starts an activity for its store page.
		Game.press(Game.dialog(menu), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.galrinix.corpus", shadowOf(menu).getNextStartedActivity().getDataString());
		assertNull("the promotion shows once", Game.dialog(Game.menu(laststand.main.go.class)));
	}

	@Test
	public void theLiteLauncherLocksTheGame() throws Exception {
		Activity menu = Game.menu(laststand.lite.go.class);
		assertTrue(runner.locked);
		assertEquals("Start", text(menu, R.id.topButton));
	}

	@Test
	public void menuNavigation() throws Exception {
		Activity menu = Game.menu(laststand.main.go.class);
		MediaPlayer intro = Game.field(menu, "mediaPlayer");
		Game.click(menu, R.id.botButton);
		// Each press swaps the menu's MediaPlayer, so the field is read again after each change.
		assertEquals("the gunshot's player replaces the intro's", State.END, shadowOf(intro).getState());
		assertEquals("LAN", text(menu, R.id.topButton));
		assertEquals("Online", text(menu, R.id.midButton));
		assertEquals("Back", text(menu, R.id.botButton));
		MediaPlayer gunshot = Game.field(menu, "mediaPlayer");
		menu.onBackPressed();
		assertEquals("a new intro replaces the gunshot's player", State.END, shadowOf(gunshot).getState());
		assertEquals("Start", text(menu, R.id.topButton));
		// On the top menu midButton is hidden; it is shown there only as Continue when a saved
		// game exists.
		assertFalse(menu.findViewById(R.id.midButton).isShown());

		Game.click(menu, R.id.topButton);
		assertEquals("Survival", text(menu, R.id.topButton));
		assertEquals("Gauntlet", text(menu, R.id.midButton));
		// The padlock is shown with Gauntlet, and pressing Gauntlet opens the full game's store
		// page instead of playing.
		assertTrue(menu.findViewById(R.id.gauntletPadlock).isShown());
		Game.click(menu, R.id.midButton);
		assertEquals("Gauntlet is locked", "market://details?id=laststand.main",
				shadowOf(menu).getNextStartedActivity().getDataString());
		Game.click(menu, R.id.botButton);
		assertEquals("Start", text(menu, R.id.topButton));

		Game.click(menu, R.id.cocButton);
		// cocButton opens the same store page as the promotion's positive button.
		assertEquals("market://details?id=com.galrinix.corpus", shadowOf(menu).getNextStartedActivity().getDataString());
		Game.click(menu, R.id.quitButton);
		assertTrue(menu.isFinishing());
	}

	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Visibility is asserted first, so the label of a hidden button cannot pass.
		assertTrue(view.isShown());
		return ((TextView) view).getText().toString();
	}
}
