/*
 * Streams the local player's controls over a socket on non-desktop builds. The socket opens in the
 * constructor. Each update then refills one reused snapshot from the local player's controls,
 * stamps it with the tick duration, serialises it and flushes it. On desktop both steps do
 * nothing. Connection or write failures are rethrown as RuntimeException.
 */
package zombie.game;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

import zombie.game.factory.PlayerFactory;
import zombie.input.ControlSnapshot;

public class NetworkControlBroadcaster implements Updateable {

	private final ControlSnapshot sn = new ControlSnapshot();
	private final PlayerFactory factory;
	private BufferedOutputStream out;
	private final boolean isDesktop;

	@Inject
	public NetworkControlBroadcaster(PlayerFactory factory,
			@Named("desktop") Boolean isDesktop) {
		this.factory = factory;
		this.isDesktop = isDesktop;

		if (!isDesktop) {
			try {
				// Streams the local player's controls to a listener when not
				// running on the desktop
				Socket s = new Socket("10.0.2.1", 47534);
				out = new BufferedOutputStream(s.getOutputStream());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void update(float tickDelta) {
		if (!isDesktop) {
			try {
				sn.initialise(factory.getLocalPlayer().controls);
				sn.elapsed = tickDelta;
				sn.serialise(out);
				// Flushing pushes each tick's snapshot out immediately instead of leaving it in
				// the buffer.
				out.flush();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

}
