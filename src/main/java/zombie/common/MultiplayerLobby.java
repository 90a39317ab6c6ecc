/*
 * Lets two devices on one local network find each other and agree on a two-player game. Each
 * resume binds a server socket on the local address and fixed port, and starts a daemon listener
 * that waits for a peer. The user can instead search automatically through SessionStarter or type
 * the peer's address. Whichever path first yields a connected socket stores it in the shared
 * socket field and runs onConnected, which negotiates the session, fills menu's static game fields
 * and launches runner on the UI thread. Failures close the socket and show a dialog by id, and
 * pausing or destroying closes the server socket, which ends the listener.
 */
package zombie.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrinix.common.Level;

import common.net.NonceGeneratorImpl;
import common.net.SessionStarter;
import common.net.WifiController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Random;

import laststand.common.R;

import zombie.lib.Util;

public class MultiplayerLobby extends Activity {
	/**
	 * The same port is both listened on and dialled, so both devices must use this value.
	 */
	private static final int PORT = 56743;
	
	// dialog ids handled in onCreateDialog
	private final int NO_MULTICAST = 0;
	private final int INCORRECT_IP = 1;
	private final int OWN_IP = 2;
	private final int CONNECT_ERROR = 3;
	private final int WELCOME_DIALOGUE = 4;
	private final int NO_NETWORK = 5;
	
	/**
	 * Holds the activity so the anonymous Runnables can reach its socket field and pass it as the
	 * Intent's Context; it is set first thing in onCreate.
	 */
	private MultiplayerLobby THIS;
	private WifiController wifi;
	private LinearLayout root;
	private Thread finderThread;
	/**
	 * Written from the listener, search and manual-connect threads, each of which then runs
	 * onConnected to negotiate over it.
	 */
	private Socket socket;
	
	private EditText ip1, ip2, ip3, ip4;
	
	private TextView manualImage;
	private TextView autoImage;
	private TextView searchingImage;
	/**
	 * Bound anew in each onResume and closed in onPause, onDestroy and after a manual connect; the
	 * search hands its local address to SessionStarter.
	 */
	ServerSocket serverSocket;
	
	/**
	 * Expects socket to be connected already. Negotiation reads from the peer, so it runs off the
	 * UI thread, and a silent peer ends in the 15 second timeout and CONNECT_ERROR.
	 */
	private final Runnable onConnected = new Runnable() {
		public void run() {
			// Copying the field keeps this run using and closing the socket it started with, even
			// if another thread reassigns the field meanwhile.
			final Socket socket = THIS.socket;
			try {
				socket.setTcpNoDelay(true);
				socket.setSoTimeout(15000);
				
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();
				
				// The local preference comes from the current level module's type: a
				// SurvivalModule asks for Survival, and anything else, null included, asks for
				// Gauntlet.
				Level levelToInit = (menu.LEVEL_MODULE instanceof SurvivalModule) ? Level.Survival : Level.Gauntlet; 
				
				SessionNegotiator.Session s = SessionNegotiator.NegotiateSession(in, out, levelToInit, new Random().nextInt());
				
				TwoPlayerModule module = new TwoPlayerModule(in, out, s.getLocalPlayerId());
				
				menu.GAME_MODULE = module;
				// The negotiated level can differ from the local preference: if we asked for
				// Gauntlet and the peer asked for Survival, both sides end up with a new
				// SurvivalModule.
				menu.LEVEL_MODULE = (s.level == Level.Survival) ? new SurvivalModule() : new GauntletModule();
				menu.ENTROPY = s.sharedEntropy;
				System.out.println("Entropy:"+s.sharedEntropy);
				// This runs on a worker thread, and starting the activity belongs on the UI
				// thread.
				runOnUiThread(onSessionStarted);
			} catch (SocketTimeoutException e) {
				fail(CONNECT_ERROR, socket);
			} catch (SocketException e) {
				fail(CONNECT_ERROR, socket);
			} catch (IOException e) {
				fail(CONNECT_ERROR, socket);
			}
		}
	};

	private final Runnable onSessionStarted = new Runnable() {
		public void run() {
			Intent i = new Intent(THIS, runner.class);
			startActivity(i);
			finish();
		}
	};

	/**
	 * Closes the socket, if any, and shows the dialog on the UI thread.
	 */
	private void fail(final int dialog, Socket socket) {
		// The manual path passes null when it fails before it has a connected socket.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// fail is called from worker threads, and showDialog must run on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				showDialog(dialog);
			}
		});
	}
	
	private final Runnable onSearch = new Runnable() {
		public void run() {
			SessionStarter starter = new SessionStarter(new NonceGeneratorImpl());
			try {
				// Only a non-null socket goes on to negotiation.
				Socket result = starter.initiateSession(serverSocket.getLocalSocketAddress());
				if (result != null) {
					THIS.socket = result;
					onConnected.run();
				}
			} catch (IOException e) {
				// Any IOException from the search is taken to mean that multicast discovery is
				// unavailable.
				runOnUiThread(handleMulticastUnavailable);
			}			
		}
	};
	
	private final Runnable handleMulticastUnavailable = new Runnable() {

		public void run() {
			// Bringing both choice buttons back and hiding the indicator lets the user retry or
			// switch to manual entry.
			manualImage.setVisibility(View.VISIBLE);
			autoImage.setVisibility(View.VISIBLE);
			searchingImage.setVisibility(View.INVISIBLE);
			showDialog(NO_MULTICAST);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		THIS = this;
		setContentView(R.layout.lobby);
		wifi = new WifiController(this);

		root = (LinearLayout) findViewById(R.id.lobby_root);
		
		InetAddress localIp = Util.getLocalIpAddress();
		// Without a local address only the NO_NETWORK dialog is shown, and every view field set
		// below stays null.
		if (localIp == null) {
			showDialog(NO_NETWORK);
		} else {
			
			
			TextView myIp = (TextView) findViewById(R.id.myIP);
			myIp.setText(getString(R.string.label_your_ip) + 
					":" + localIp.getHostAddress());
			
			ip1 = (EditText) findViewById(R.id.ipText1);
			ip2 = (EditText) findViewById(R.id.ipText2);
			ip3 = (EditText) findViewById(R.id.ipText3);
			ip4 = (EditText) findViewById(R.id.ipText4);
			
			ip4.requestFocus();
			
			
			// convert our host address for convenience
			String[] ipRanges = Util.getLocalIpAddress().getHostAddress().split("\\.");
			if (ipRanges.length != 4) {
				showDialog(NO_NETWORK);
			} else {
				ip1.setText(ipRanges[0]);
				ip2.setText(ipRanges[1]);
				ip3.setText(ipRanges[2]);
				ip4.setText("");
				
				searchingImage = (TextView) findViewById(R.id.searchingImage);
				searchingImage.setVisibility(View.INVISIBLE);
				autoImage = (TextView) findViewById(R.id.autoButton);
				manualImage = (TextView) findViewById(R.id.manualButton);
				
				autoImage.setOnClickListener(new View.OnClickListener() {

				    public void onClick(View v) {
				    	manualImage.setVisibility(View.GONE);
						autoImage.setVisibility(View.GONE);
						searchingImage.setVisibility(View.VISIBLE);
				    	Thread t = new Thread(onSearch);
				    	// A daemon thread keeps the blocking search off the UI thread and does not
				    	// keep the process alive.
				    	t.setDaemon(true);
				    	t.start();
				    }
				});
				
				manualImage.setOnClickListener(new View.OnClickListener() {

				    public void onClick(View v) {
				    	autoImage.setVisibility(View.INVISIBLE);
						manualImage.setVisibility(View.INVISIBLE);
						searchingImage.setVisibility(View.INVISIBLE);
				    	root.setVisibility(View.VISIBLE);
				    }
				});
				
				Button manual = (Button) findViewById(R.id.findGameManual);
				
				manual.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Nothing is validated here: a malformed address is left to getByName,
						// whose UnknownHostException shows INCORRECT_IP.
						final String ip = String.format("%s.%s.%s.%s", ip1.getText(), ip2.getText(), ip3.getText(), ip4.getText());
						// Resolving, connecting and negotiating wait on the network, so they run off the
						// UI thread.
						Thread t = new Thread(new Runnable() {
							public void run() {
								try {
									InetAddress entered = InetAddress.getByName(ip);
									// Dialling our own address would reach our own listener, so
									// OWN_IP is shown instead.
									if (entered.equals(Util.getLocalIpAddress())) {
										fail(OWN_IP, null);
									} else {
										// The constructor blocks until it connects or throws; on
										// success the shared field is set before the server socket
										// is closed.
										socket = new Socket(entered, PORT);
										try {
											// Closing the server once connected makes the listener's
											// accept throw, so only this connection can start a session.
											// A failed connect leaves it listening.
											serverSocket.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
								
										onConnected.run();
									}
								} catch (SocketTimeoutException e) {
									fail(CONNECT_ERROR, null);
								} catch (UnknownHostException e) {
									fail(INCORRECT_IP, null);
								} catch (SocketException e) {
									fail(CONNECT_ERROR, null);
								} catch (IOException e) {
									fail(CONNECT_ERROR, null);
								}
							}
						});
						t.setDaemon(true);
						t.start();
					}
				});
				// The welcome dialog appears only once setup has fully succeeded.
				showDialog(WELCOME_DIALOGUE);
			}
		}		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		wifi.enableMulticast();
		
		// Any socket left from an earlier visit is closed before a fresh listen starts.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if  (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {

			}
		}
		
		try {
			serverSocket = new ServerSocket();
			// Reuse must be set before bind so the fixed port can be bound again soon after the
			// previous server socket closed.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(Util.getLocalIpAddress(), PORT));		
		} catch (Exception e) {
			// A failed bind shows NO_NETWORK, whose buttons finish the activity.
			showDialog(NO_NETWORK);
		}

		finderThread = new Thread(listener);
		finderThread.setDaemon(true);
		finderThread.start();
	}

	private Runnable listener = new Runnable() {
		public void run() {
			try {
				// accept blocks until a peer connects; closing the server socket makes it throw,
				// and the empty catch then ends the thread quietly.
				THIS.socket = serverSocket.accept();
				onConnected.run();
			} catch (IOException e) {
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the server socket here also ends the listener waiting in accept.
		wifi.disableMulticast();
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause normally has closed it already, and closing a closed server socket has no
		// effect.
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time an id is shown and reuses that dialog
		// afterwards, so each case builds a fixed dialog.
		Dialog dialog;
		
		switch (id) {
		case NO_MULTICAST:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_no_auto_discovery)
				.setMessage(R.string.dialog_body_no_auto_discovery)
				.setNeutralButton(R.string.ok, null)
				.create();
			break;
		case INCORRECT_IP:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_invalid_ip)
				.setNeutralButton(R.string.ok, null)
				.create();
			break;
		case OWN_IP:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_own_ip)
				.setMessage(R.string.dialog_body_own_ip)
				.setNeutralButton(R.string.ok, null)
				.create();
			break;
		case CONNECT_ERROR:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_unable_to_connect)
				.setMessage(R.string.dialog_body_unable_to_connect)
				.setNeutralButton("OK", null)
				.create();
			break;
		case WELCOME_DIALOGUE:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.label_important)
				.setMessage(R.string.dialog_body_multiplayer_welcome)
				.setNeutralButton(R.string.label_i_understand, null)
				.create();
			break;
		case NO_NETWORK:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_no_network)
				.setMessage(R.string.dialog_body_no_network)
				.setNegativeButton(R.string.label_quit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {			
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.create();
			break;
		default:
			// Only the six ids above are valid, and any other id throws.
			throw new RuntimeException();
		}
		return dialog;
	}
}
