/*
 * Acts as the second player for co-op tests: it binds a server socket on the fixed lobby port at
 * the given address, then on its own daemon thread accepts a call, dials through SessionStarter,
 * or adopts a session that is already negotiated. Once a session exists it echoes control input
 * forever. It sends four snapshots first, then answers each snapshot it receives with one of its
 * own, counting every exchange in frames. The session and frames fields are written on the peer
 * thread and read by the test thread. The server socket is closed when that thread ends, whatever
 * the reason.
 */
package zombie.common;

import com.galrinix.common.Level;

import common.control.StreamedControlSink;
import common.control.StreamedControlSource;
import common.net.NonceGeneratorImpl;
import common.net.SessionStarter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import zombie.input.ControlSnapshot;

/**
 * The other device of a two-player game, played by the program's own code on the other end of
 * the socket: it negotiates the session, then trades a control snapshot for each one it gets, as
 * MultiplayerControlSystem's sink and source do.
 */
public class Peer {
	public static final int LOBBY_PORT = 56743;
	/**
	 * Atomic because the peer thread increments it while tests poll it.
	 */
	public final AtomicInteger frames = new AtomicInteger();
	public volatile SessionNegotiator.Session session;
	private final ServerSocket server;

	private Peer(String address) throws IOException {
		server = new ServerSocket();
		// Must come before bind, so the fixed port can be bound again right after an earlier Peer
		// closed it.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, LOBBY_PORT));
	}

	/** Waits in its lobby at the address for the device to dial it. */
	public static Peer listening(String address, Level level) throws IOException {
		Peer peer = new Peer(address);
		peer.start(() -> peer.play(peer.server.accept(), level));
		return peer;
	}

	/** Looks for the device by multicast, as the lobby's Auto does, and dials or waits for it. */
	public static Peer discovering(String address, Level level) throws IOException {
		Peer peer = new Peer(address);
		peer.start(() -> {
			// A null socket falls back to waiting on the lobby port for the other side to call.
			Socket socket = new SessionStarter(new NonceGeneratorImpl()).initiateSession(peer.server.getLocalSocketAddress());
			peer.play(socket != null ? socket : peer.server.accept(), level);
		});
		return peer;
	}

	/** Plays an already negotiated session. */
	public static Peer playing(SessionNegotiator.Session session) {
		Peer peer = new Peer();
		peer.session = session;
		peer.start(() -> peer.trade(session.in, session.out));
		return peer;
	}

	/**
	 * Only for playing, which has no lobby; with server null, close does nothing.
	 */
	private Peer() {
		server = null;
	}

	private interface Part {
		void run() throws IOException;
	}

	private void start(Part part) {
		Thread thread = new Thread(() -> {
			try {
				part.run();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on an IOException as well as on a normal return, so the lobby port is
				// released even if negotiation fails.
				close();
			}
		}, "peer");
		// Daemon, because trade never returns and must not keep the JVM alive after the tests end.
		thread.setDaemon(true);
		thread.start();
	}

	public void close() {
		try {
			if (server != null) server.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void play(Socket socket, Level level) throws IOException {
		// Frees the lobby port as soon as a connection is in hand; only the listening socket
		// closes, not the accepted one.
		close();
		// The random nonce decides which side becomes player 0, as SessionNegotiatorTest shows
		// with the higher nonce winning.
		session = SessionNegotiator.NegotiateSession(socket.getInputStream(), socket.getOutputStream(), level, new Random().nextInt());
		trade(session.in, session.out);
	}

	private void trade(InputStream in, OutputStream out) throws IOException {
		StreamedControlSink sink = new StreamedControlSink(out);
		// Player ids are 0 and 1, so 1 minus the local id is the other side's id: local 0 reads
		// player 1.
		StreamedControlSource source = new StreamedControlSource(in, 1 - session.getLocalPlayerId());
		ControlSnapshot ours = new ControlSnapshot();
		ControlSnapshot theirs = new ControlSnapshot();
		ours.elapsed = 0.01f;
		// Four snapshots of 0.01 s sent up front let the other side consume input before it must
		// wait on ours. After that it is one reply per snapshot received, so this lead stays at
		// four.
		for (int t = 0; t < 4; t++) sink.queueSnapshot(ours);
		while (true) {
			source.dequeueSnapshot(theirs);
			// Echoing their time step keeps both sides advancing by the same elapsed time.
			ours.elapsed = theirs.elapsed;
			sink.queueSnapshot(ours);
			frames.incrementAndGet();
		}
	}
}
