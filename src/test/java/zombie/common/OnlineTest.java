/*
 * Checks online co-op matchmaking against a local MatchmakingServer. Its URL is set as a system
 * property that the program's LSOModule reads. Each test starts with a new server and a shadowed
 * Wi-Fi connection, then drives the menu with findMatch; other builds a second device's matchmaker
 * from the program's own Guice module. The tests cover pairing, an unreachable server, Wi-Fi off,
 * a peer that has gone, and a search that waits too long, and each failure must end in a dialog
 * whose OK returns to the menu.
 */
package zombie.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.galrinix.common.Level;
import com.google.inject.Guice;

import common.net.LSOModule;
import common.net.OnlineMatchmaker;
import common.net.OnlineMatchmaker.MatchmakingResponse.Status;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import laststand.common.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.MatchmakingServer;
import stubs.Start;

/** Co-op online, through the matchmaking server's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * A new server is made before each test and stopped after it.
	 */
	private MatchmakingServer server;

	@Before
	public void serverAndWifi() throws Exception {
		server = new MatchmakingServer(0);
		// Set before any menu is made, so every matchmaker built later reads this server's URL.
		System.setProperty(LSOModule.LSO_URL_PROPERTY, server.url());
		WifiInfo connected = ShadowWifiInfo.newInstance();
		// Gives the shadowed Wi-Fi a connection with a network id, so that Wi-Fi counts as
		// connected.
		shadowOf(connected).setNetworkId(1);
		shadowOf(wifi()).setConnectionInfo(connected);
	}

	@After
	public void stop() {
		server.stop();
		// Cleared so that the property does not carry over into later tests in the same JVM.
		System.clearProperty(LSOModule.LSO_URL_PROPERTY);
	}

	@Test
	public void twoDevicesPairThroughTheServer() throws Exception {
		Peer[] peer = new Peer[1];
		// The other device starts searching first, and its callback makes a Peer only on Success.
		other().startFindingSession(new Random().nextInt(), response -> {
			if (response.getStatus() == Status.Success) peer[0] = Peer.playing(response.getSession());
		}, Level.Survival);
		Activity menu = findMatch();
		// Matchmaking has up to 600 seconds of game time to start the game activity.
		Game.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 600);
		runner game = Game.launch(menu);
		Game.run(game, 2);
		assertTrue("controls travel both ways", peer[0].frames.get() > 10);
		assertEquals(2, ((List<?>) Game.field(Game.field(game, "gameCore"), "players")).size());
	}

	@Test
	public void anUnreachableServerIsTold() throws Exception {
		// The server is stopped before any search, so the first request to it fails.
		server.stop();
		told(findMatch(), R.string.error_lso_unreachable);
		OnlineMatchmaker matchmaker = other();
		List<Status> answers = new CopyOnWriteArrayList<Status>();
		matchmaker.startFindingSession(1, response -> answers.add(response.getStatus()), Level.Survival);
		// Every answer has arrived before abort releases the matchmaker and before the answers are
		// counted.
		matchmaker.waitForNegotiationToComplete();
		matchmaker.abort();
		assertEquals("one answer, the first", List.of(Status.ConnectToLSOFailed), answers);
	}

	@Test
	public void wifiOffIsTold() throws Exception {
		// Wi-Fi is turned off through the shadowed WifiManager before the menu looks at it.
		wifi().setWifiEnabled(false);
		told(findMatch(), R.string.dialog_body_no_wifi_or_disconnected);
	}

	@Test
	public void anUnreachablePeerIsTold() throws Exception {
		// A device that registers, then goes before anyone calls it.
		OnlineMatchmaker gone = other();
		gone.startFindingSession(1, response -> { }, Level.Survival);
		// The private listener being set is taken as the sign that the device has registered.
		Game.waitFor(() -> Game.field(gone, "listener") != null, 60);
		gone.abort();
		told(findMatch(), R.string.error_peer_unreachable);
	}

	@Test
	public void waitingTooLongTimesOut() throws Exception {
		Activity menu = findMatch();
		// Five seconds of looper time let the search start, and then the wall clock is moved 6
		// minutes on so the next check finds the wait too long.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(6));
		told(menu, R.string.request_please_try_again);
	}

	/** Co-op, Online, the briefing, Survival: the menu starts its matchmaker. */
	private static Activity findMatch() throws Exception {
		Activity menu = Game.menu(laststand.main.go.class);
		// The promotion dialog shown at launch is dismissed first, so the dialog pressed below is
		// the briefing.
		Game.dialog(menu).dismiss();
		Game.click(menu, R.id.botButton);
		// On the Co-op menu midButton is Online.
		Game.click(menu, R.id.midButton);
		Game.press(Game.dialog(menu), AlertDialog.BUTTON_POSITIVE);
		Game.click(menu, R.id.topButton);
		return menu;
	}

	/** The matchmaker's dialog, whose OK returns to the main menu. */
	private static void told(Activity menu, int message) {
		// Waits up to 600 seconds of game time for a dialog whose message exactly matches the
		// given string.
		Game.waitFor(() -> Game.dialog(menu) != null && shadowOf(Game.dialog(menu)).getMessage() != null
				&& menu.getString(message).equals(shadowOf(Game.dialog(menu)).getMessage().toString()), 600);
		Game.press(Game.dialog(menu), AlertDialog.BUTTON_POSITIVE);
		// Start on topButton shows that the main menu is back.
		assertEquals("Start", ((android.widget.TextView) menu.findViewById(R.id.topButton)).getText().toString());
	}

	/** The second device: the program's own matchmaker. */
	private static OnlineMatchmaker other() {
		// Each call uses a new injector, so it shares no singletons with the menu's matchmaker.
		return Guice.createInjector(new LSOModule(RuntimeEnvironment.getApplication())).getInstance(OnlineMatchmaker.class);
	}

	private static WifiManager wifi() {
		// Returns the shadowed system service, whose connection and enabled state the tests set.
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}
}
