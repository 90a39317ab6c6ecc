/*
 * Checks LAN co-op through the lobby screen, with Peer playing the second device. The tests cover
 * pairing by a typed address and by discovery, discovery giving way when its port is taken, the
 * dialogs for mistaken or unreachable addresses, and a peer that accepts a connection but never
 * answers. Every test reaches the lobby from the menu with lobby; connect types the last part of
 * an address, and playsTogether checks the game that starts.
 */
package zombie.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.galrinix.common.Level;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import laststand.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;

/** Co-op over a LAN, on this machine's loopback interface: the device is 127.0.0.1, the peer 127.0.0.2. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	@Test
	public void pairsByAddress() throws Exception {
		// The peer listens offering Gauntlet, so the level asserted below shows whose choice the
		// session takes.
		Peer peer = Peer.listening("127.0.0.2", Level.Gauntlet);
		MultiplayerLobby lobby = lobby(R.id.topButton);
		assertEquals("Your address:127.0.0.1", ((TextView) lobby.findViewById(R.id.myIP)).getText().toString());
		// Only the last part of the address is typed, so 2 targets the peer.
		runner game = (runner) connect(lobby, "2");
		assertEquals("Survival, as this device offered", Level.Survival, peer.session.level);
		assertTrue(menu.GAME_MODULE instanceof TwoPlayerModule);
		playsTogether(game, peer);
	}

	@Test
	public void pairsByDiscovery() throws Exception {
		Peer peer = Peer.discovering("127.0.0.2", Level.Survival);
		MultiplayerLobby lobby = lobby(R.id.topButton);
		Game.click(lobby, R.id.autoButton);
		assertTrue(lobby.findViewById(R.id.searchingImage).isShown());
		// Discovery has up to 120 seconds of game time to start the game activity.
		Game.waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null, 120);
		playsTogether((runner) Start.follow(lobby), peer);
		// Binding port 56402 again and closing it shows that the discovery socket was released by
		// this point.
		new DatagramSocket(new InetSocketAddress(56402)).close();
	}

	@Test
	public void withoutMulticastAutoGivesWay() throws Exception {
		// Holding port 56402 here keeps discovery from binding it.
		try (DatagramSocket taken = new DatagramSocket(new InetSocketAddress(56402))) {
			MultiplayerLobby lobby = lobby(R.id.topButton);
			Game.click(lobby, R.id.autoButton);
			// Manual entry must reappear, with auto discovery still offered and a dialog saying
			// discovery is not available.
			Game.waitFor(() -> lobby.findViewById(R.id.manualButton).isShown(), 60);
			assertTrue(lobby.findViewById(R.id.autoButton).isShown());
			assertEquals(lobby.getString(R.string.dialog_title_no_auto_discovery), title(lobby));
			// The lobby is closed inside the try, before the port is given back.
			Game.close(lobby);
		}
	}

	@Test
	public void mistakenAddressesAreTold() throws Exception {
		MultiplayerLobby lobby = lobby(R.id.topButton);
		// 999 is out of range for one part of an address, 1 is the device's own address, and
		// nothing listens at 3.
		connect(lobby, "999");
		assertEquals(lobby.getString(R.string.dialog_title_invalid_ip), title(lobby));
		connect(lobby, "1");
		assertEquals(lobby.getString(R.string.dialog_title_own_ip), title(lobby));
		connect(lobby, "3");
		assertEquals(lobby.getString(R.string.dialog_title_unable_to_connect), title(lobby));
		Game.close(lobby);
	}

	@Test
	public void aSilentPeerIsLetGo() throws Exception {
		try (ServerSocket silent = new ServerSocket()) {
			// The socket is bound but never accepts, so connections complete at the system level
			// and then get no reply.
			silent.bind(new InetSocketAddress("127.0.0.4", Peer.LOBBY_PORT));
			MultiplayerLobby lobby = lobby(R.id.topButton);
			Game.click(lobby, R.id.manualButton);
			((EditText) lobby.findViewById(R.id.ipText4)).setText("4");
			long start = System.nanoTime();
			Game.click(lobby, R.id.findGameManual);
			// The click must return within 5 seconds, which means connecting does not hold up the
			// main thread.
			assertTrue("the screen does not wait on the peer", System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
			// Negotiation gives up after 15 seconds of real time; the steps here take a few ms each.
			Game.waitFor(() -> Game.dialog(lobby) != null, 400);
			assertEquals(lobby.getString(R.string.dialog_title_unable_to_connect), title(lobby));
			Game.close(lobby);
		}
	}

	/** Co-op, LAN, then the level, from the menu. */
	private static MultiplayerLobby lobby(int levelButton) throws Exception {
		Activity menu = Game.menu(laststand.main.go.class);
		Game.click(menu, R.id.botButton);
		Game.click(menu, R.id.topButton);
		Game.click(menu, levelButton);
		MultiplayerLobby lobby = (MultiplayerLobby) Start.follow(menu);
		// The lobby opens with a notice dialog titled by label_important, which is dismissed so
		// the buttons can be used.
		assertEquals(lobby.getString(R.string.label_important), title(lobby));
		Game.dialog(lobby).dismiss();
		return lobby;
	}

	/** Manual, the last part of the peer's address, Connect; the activity started, if any. */
	private static Activity connect(MultiplayerLobby lobby, String last) throws Exception {
		Game.click(lobby, R.id.manualButton);
		((EditText) lobby.findViewById(R.id.ipText4)).setText(last);
		// A dialog left from an earlier attempt is dismissed, so the wait below sees only the new
		// outcome.
		if (Game.dialog(lobby) != null) Game.dialog(lobby).dismiss();
		Game.click(lobby, R.id.findGameManual);
		// Either a dialog or a started activity ends the wait, within 60 seconds of game time.
		Game.waitFor(() -> Game.dialog(lobby) != null || shadowOf(lobby).peekNextStartedActivity() != null, 60);
		// Returns null when only a dialog appeared.
		return shadowOf(lobby).peekNextStartedActivity() == null ? null : Start.follow(lobby);
	}

	private static void playsTogether(runner game, Peer peer) throws Exception {
		Game.waitFor(() -> (Boolean) Game.field(game, "setupComplete"), 60);
		Game.run(game, 2);
		// The peer must have counted more than 10 frames after 2 seconds of play.
		assertTrue("controls travel both ways", peer.frames.get() > 10);
		// The private players list of gameCore must hold the players of both devices.
		assertEquals(2, ((List<?>) Game.field(Game.field(game, "gameCore"), "players")).size());
	}

	private static String title(Activity activity) {
		return shadowOf(Game.dialog(activity)).getTitle().toString();
	}
}
