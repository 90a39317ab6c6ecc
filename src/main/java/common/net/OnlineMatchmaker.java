/*
 * Finds a peer for a level and negotiates a session over TCP. startFindingSession starts a daemon
 * poller thread that checks reachability and the server, opens a forwarded server socket and
 * registers its port. It then starts a listener thread that waits for an incoming peer, while the
 * poller keeps asking the server for a peer to dial. Whichever path finishes first, or abort,
 * stores a MatchmakingResponse through setResult; later results are dropped, and the server socket
 * is closed so the listener stops.
 */
package common.net;

import com.galrinix.common.Endpoint;
import com.galrinix.common.Level;
import com.google.inject.Inject;

import common.lib.Processable;
import common.net.OnlineMatchmaker.MatchmakingResponse.Status;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Random;

import zombie.common.SessionNegotiator;
import zombie.common.SessionNegotiator.Session;

public class OnlineMatchmaker {
	/**
	 * Outcome passed to the callback: a status, the session on Success, and the IOException behind
	 * a failure when one exists.
	 */
	public static class MatchmakingResponse {
		public enum Status {
			Success,
			ConnectToLSOFailed,
			ConnectToPeerFailed,
			TimedOutWaitingForConnection,
			Aborted,
			NetworkUnavailable,
			WifiDisabled
		}
		private final Status status;
		private final Session session;
		private final IOException error;
		private MatchmakingResponse(Status status, Session session, IOException error) {
			super();
			this.status = status;
			this.session = session;
			this.error = error;
		}

		public Status getStatus() {
			return status;
		}
		public Session getSession() {
			return session;
		}
		public IOException getError() {
			return error;
		}
	}

	/**
	 * Five minutes in milliseconds; caps both the poll loop's wall-clock time and the listener's
	 * accept wait.
	 */
	private static final int MAXIMUM_NEGOTIATION_TIME = 1000 * 60 * 5;
	/**
	 * Re-registration happens once summed poll sleeps exceed 45 000 ms, which takes 16 to 23
	 * polls.
	 */
	private static final int REGISTRATION_INTERVAL = 1000 * 45;
	private static final int MINIMUM_POLLING_INTERVAL_MILLIS = 2000;
	/**
	 * Each poll sleeps 2000 plus 0 to 999 ms; for example nextInt giving 437 means a 2437 ms
	 * sleep.
	 */
	private static final int POLLING_INTERVAL_SPREAD_MILLIS = 1000;

	private final LSOGateway gateway;
	private final IReachableSocketCreator socketCreator;

	private int ourNonce;
	// Set and read by the poller, the listener and abort's caller.
	private volatile MatchmakingResponse negotiationResult;
	private Level desiredLevel;
	private Processable<MatchmakingResponse> callback;
	private ServerSocket serverSocket;
	private Thread listener;
	private Thread gatewayPoller;
	private volatile boolean aborted;

	@Inject
	public OnlineMatchmaker(LSOGateway gateway, IReachableSocketCreator socketCreator) {
		this.gateway = gateway;
		this.socketCreator = socketCreator;
	}

	/**
	 * Stores the inputs and starts the poller, then returns at once; results arrive through the
	 * callback.
	 */
	public void startFindingSession(int ourNonce, Processable<MatchmakingResponse> callback, Level desiredLevel) {
		this.ourNonce = ourNonce;
		this.callback = callback;
		this.desiredLevel = desiredLevel;
		gatewayPoller = createThread(startLooking);
		gatewayPoller.start();
	}

	public MatchmakingResponse getResult() {
		return negotiationResult;
	}

	private final Runnable startLooking = new Runnable() {
		public void run() {
			// When the socket creator reports it cannot make a reachable socket, the search ends
			// as WifiDisabled before contacting the server.
			if (!socketCreator.canCreateReachableSocket()) {
				setResult(new MatchmakingResponse(Status.WifiDisabled, null, null));
				return;
			}

			if (gateway.lsoReachable()){
				try {
					serverSocket = socketCreator.getReachableSocket();
				}
				catch (IOException io) {
					setResult(new MatchmakingResponse(Status.NetworkUnavailable, null, io));
					return;
				}
				
				try {
					// The server is told the port actually bound, so peers dial the socket the
					// listener accepts on.
					gateway.register(serverSocket.getLocalPort(), desiredLevel);
				} catch (IOException io) {
					setResult(new MatchmakingResponse(Status.ConnectToLSOFailed, null, io));
					return;
				}

				
				// Listening starts only after a successful registration; until a result is set,
				// both threads run side by side.
				listener = createThread(connectionListener);
				listener.start();
				int timeSpentSleeping = 0;
				long now = System.currentTimeMillis();
				
				while (true) {
					// Stops once either thread or abort has set a result.
					if (!negotiationInProgress()) {
						return;
					}
										
					Endpoint result;
					try {
						result = gateway.pollForMatch();
					} catch (IOException e) {
						setResult(new MatchmakingResponse(Status.ConnectToLSOFailed, null, e));
						return;
					}

					if (result != null) {
						System.out.println("Connecting to endpoint at:" + result.getAddress().getHostAddress() + ":" + result.getPort());
						Socket socket = null;
						try {
							socket = new Socket(result.getAddress(), result.getPort());
							socket.setTcpNoDelay(true);
							socket.setSoTimeout(9000);
							negotiateSession(socket.getInputStream(), socket.getOutputStream());
							return;
						}
						catch (IOException io) {
							if (socket != null) {
								try {
									socket.close();
								} catch (IOException e) {
								}
							}
							// Recording this failure sets the result, so the loop exits at its
							// next check instead of trying another peer.
							setResult(new MatchmakingResponse(Status.ConnectToPeerFailed, null, io));
						}
					}

					int timeToSleep = MINIMUM_POLLING_INTERVAL_MILLIS + new Random().nextInt(POLLING_INTERVAL_SPREAD_MILLIS);
					try {
						Thread.sleep(timeToSleep);
					} catch (InterruptedException e) {
					}

					// Counts only sleep time, not request time, so the actual gap between
					// registrations is somewhat longer than 45 s.
					timeSpentSleeping += timeToSleep;

					if (timeSpentSleeping > REGISTRATION_INTERVAL) {
						timeSpentSleeping = 0;
						try {
							gateway.reRegister();
						}
						catch(IOException io) {
							setResult(new MatchmakingResponse(Status.ConnectToLSOFailed, null, io));
							return;
						}
					}

					if (System.currentTimeMillis() - now > MAXIMUM_NEGOTIATION_TIME) {
						setResult(new MatchmakingResponse(Status.TimedOutWaitingForConnection, null, null));
						return;
					}
				}
			}
			else {
				setResult(new MatchmakingResponse(Status.ConnectToLSOFailed, null, null));
			}
		}
	};

	/**
	 * Requires startFindingSession first, as the poller thread is only created there; the listener
	 * is joined only if the poller got far enough to start it. An interrupt ends the wait early
	 * without being reported.
	 */
	public void waitForNegotiationToComplete() {
		try {
			gatewayPoller.join();
			if (listener != null) {
				listener.join();
			}
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * If a result already exists, the Aborted response is discarded, but the flag and the UPnP
	 * shutdown still take effect.
	 */
	public void abort() {
		aborted = true;
		setResult(new MatchmakingResponse(Status.Aborted, null, null));
		socketCreator.shutdown();
	}

	private boolean negotiationInProgress() {
		return negotiationResult == null && !aborted;
	}

	private Thread createThread(Runnable entryPoint) {
		Thread ret = new Thread(entryPoint);
		ret.setDaemon(true);
		return ret;
	}

	private final Runnable connectionListener = new Runnable() {
		@Override
		public void run() {
			try {
				serverSocket.setSoTimeout(MAXIMUM_NEGOTIATION_TIME);
				System.out.println("Listening on :" + serverSocket.getLocalPort());
				// Closing the socket from setResult makes accept throw SocketException, which is
				// logged and produces no result; an accept timeout is an ordinary IOException and
				// becomes TimedOutWaitingForConnection.
				Socket socket = serverSocket.accept();
				socket.setTcpNoDelay(true);
				socket.setSoTimeout(30000);

				System.out.println("Accepted socket on port:" + serverSocket.getLocalPort());
				negotiateSession(socket.getInputStream(), socket.getOutputStream());
			}
			catch (SocketException e) {
				System.out.println("Stopping listening on:" + serverSocket.getLocalPort());
			}
			catch (IOException e) {
				setResult(new MatchmakingResponse(Status.TimedOutWaitingForConnection, null, e));
			}
		}
	};

	private void negotiateSession(InputStream in, OutputStream out) throws IOException {
		Session negotiatedSession = SessionNegotiator.NegotiateSession(in, out, desiredLevel, ourNonce);
		MatchmakingResponse response = new MatchmakingResponse(Status.Success, negotiatedSession, null);
		setResult(response);
	}
	
	/**
	 * Only the first result counts, so the callback runs once whichever thread finishes first.
	 */
	private synchronized void setResult(MatchmakingResponse response) {
		// Synchronized so check and set are atomic; the callback runs on whichever thread gets
		// here first, abort's caller included, while holding this lock.
		if (this.negotiationResult != null) {
			return;
		}
		this.negotiationResult = response;
		if (callback != null) {
			callback.Process(response);
		}
		// Closing here stops the listener's accept; it is null when the search ended before a
		// socket was made.
		if (serverSocket != null) {
			try {
				serverSocket.close();
			}
			catch(Exception e) {
				
			}
		}
	}
}
