/*
 * Hosts the game in an Android activity. onCreate builds a root layout holding the GL view and the
 * shop overlay, shows a loading layout, and starts a background thread that builds Guice injectors
 * to obtain the input manager, game core, renderer and local player. It then posts back to the UI
 * thread to show the root view and set setupComplete. Lifecycle and input callbacks are forwarded
 * to those objects only after setupComplete is set or the object is non-null. Game events are
 * posted to the UI thread through runOnUiThread, and dialogs are built by id in onCreateDialog.
 */
package zombie.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdManager;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

import laststand.common.R;

import zombie.game.Core;
import zombie.game.Player;
import zombie.game.Renderable;
import zombie.game.factory.PlayerFactory;
import zombie.input.InputManager;
import zombie.renderer.AndroidGlView;
import zombie.world.GameEventHandler;

public class runner extends Activity implements AndroidUI, GameEventHandler {
	private static final int GAME_OVER_DIALOGUE = 0;
	private static final int CONFIRM_QUIT_DIALOG = 1;
	private static final int NOT_SUPPORTED_DIALOG = 3;
	private static final int CONNECTION_ERROR_DIALOG = 4;
	/**
	 * Read only when the quit-confirmation dialog is built, where true adds a purchase button.
	 */
	public static volatile boolean locked;
	/**
	 * Three-letter ISO 3166 codes, matched against Locale.getISO3Country() in isPontiflexCapable.
	 */
	private static final List<String> PONTIFLEX_COUNTRY_CODES = Arrays.asList("ARG", /* Argentina*/ 
			"GBR", /* United Kingdom*/ 
			"KOR", /* South Korea */ 
			"USA" /* United States*/ ); 

	/**
	 * Volatile because it is written on the UI thread by setContent after the background create
	 * thread has assigned the game objects, and it is read by lifecycle callbacks.
	 */
	private volatile boolean setupComplete = false;
	
	private AndroidGlView agv;
	private FrameLayout root;
	private FrameLayout shopOverlay;
	private IAdManager adManager;
	private Player localPlayer;
	private int roundsSurvived;
	private boolean isMultiplayer;

	private InputManager inputManager;
	private Core gameCore;
	
	/**
	 * Binds Renderable to a drawable whose draw does nothing.
	 */
	public final com.google.inject.Module testModule = new com.google.inject.Module() {
		@Override
		public void configure(Binder binder) {
			binder.bind(Renderable.class).to(EmptyRenderable.class);
		}
	};
	private static class EmptyRenderable implements Renderable {
		@Override
		public void draw(GL10 gl) {
		}
	};
	
	/**
	 * Runs on the thread started in onCreate, so it must not touch the view hierarchy directly.
	 */
	private final Runnable create = new Runnable() {
		@Override
		public void run() {
			Injector testInjector = Guice.createInjector(testModule);
			final Display display = getWindowManager().getDefaultDisplay();
			// adManager is assigned in onResume, so this reads whatever that call has set; a null
			// manager yields false.
			final boolean googleWallet = adManager != null && adManager.hasValidRegistrationData();
			isMultiplayer=!(menu.GAME_MODULE instanceof SinglePlayerModule);
			// The third argument is the player count: 2 when the menu's game module is not
			// single-player, otherwise 1.
			final BaseModule opModule = new BaseModule(display.getWidth(), display.getHeight(),isMultiplayer?2:1, 15L, googleWallet);
			Injector base = Guice.createInjector(menu.LEVEL_MODULE, menu.GAME_MODULE, opModule, new AndroidModule(
					runner.this, runner.this, GET_PREFS(runner.this), shopOverlay, runner.this));
			inputManager = base.getInstance(InputManager.class);
			gameCore = base.getInstance(Core.class);
			// The renderer is attached before root is shown, so the GL view never becomes visible
			// without one.
			agv.setRenderer(base.getInstance(GLSurfaceView.Renderer.class));
			localPlayer = base.getInstance(PlayerFactory.class).getLocalPlayer();
			// Changing the content view must happen on the UI thread; setupComplete only becomes
			// true there, after every field above is assigned.
			runOnUiThread(setContent);
			System.out.println("Done setting up");
		}
	};

	private final Runnable setContent = new Runnable() {
		@Override public void run() {
			setContentView(root);
			setupComplete = true;
		}
	};
	
	private final Runnable uiGameOver = new Runnable() {
		@Override public void run() { guardedShowDialog(GAME_OVER_DIALOGUE); }
	};

	private final Runnable onItemMenu = new Runnable() {
		@Override public void run() { gameCore.onMenu(); }
	};
	/**
	 * One-shot callback that showItemMenu runs at most once, then clears.
	 */
	private Runnable onShowItemMenu;
	/**
	 * Concurrent because showToast may enqueue from any thread while toaster polls on the UI
	 * thread.
	 */
	private final Queue<String> toastMessages = new ConcurrentLinkedQueue<String>();

	/**
	 * The GL view is added before the overlay, so the overlay draws on top of it. The loading
	 * layout stays visible until setContent swaps in root.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("bootstrap.onCreate()");
		root = new FrameLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		agv = new AndroidGlView(this);
		root.addView(agv);
		
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shopOverlay  = (FrameLayout) li.inflate(R.layout.main, null);
		root.addView(shopOverlay);

		AdView adView = (AdView)shopOverlay.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		setContentView(R.layout.loading);		
		new Thread(create).start();
	}

	@Override protected void onResume() {
		super.onResume();
        // A new ad manager is created on every resume, replacing the previous one.
        adManager = AdManagerFactory.createInstance(getApplication());
		System.out.println("bootstrap.onResume()");
		// Before setup completes, the GL view has no renderer, so pause and resume are skipped.
		if (setupComplete) agv.onResume();
	}

	/**
	 * Each link of the resources, configuration and locale chain is null-checked, and any null
	 * gives false. For example, a United Kingdom locale yields "GBR", which gives true.
	 */
	public static boolean isPontiflexCapable(Context context) {
		boolean result = false;

		if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null
				&& context.getResources().getConfiguration().locale != null) {
			String country =
					context.getResources().getConfiguration().locale.getISO3Country();
			result = PONTIFLEX_COUNTRY_CODES.contains(country);
		}

		return result;
	}

	@Override protected void onPause() {
		super.onPause();
		if (setupComplete) agv.onPause();
	}

	/**
	 * Opening the options menu pauses the game and asks whether to quit, instead of preparing menu
	 * items.
	 */
	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		if(setupComplete) handlePause();
		return true;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		System.out.println("bootstrap.onDestroy()");
		if(gameCore != null) gameCore.stop();

		

	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		if(inputManager != null) inputManager.onTouch(event);
		// Blocks the UI thread for 16 ms after each touch event, which limits touch handling to
		// roughly 60 events per second.
		try { Thread.sleep(16); } catch (InterruptedException e) { }
		return true;
	}

	/**
	 * Does not call super, so back never finishes the activity here; the core decides what it
	 * does.
	 */
	@Override public void onBackPressed() {
		if(gameCore != null) gameCore.handleBack();
	}

	@Override public boolean onTrackballEvent(MotionEvent event) {
		if(inputManager!= null) inputManager.onTrackball(event);
		return true;
	}

	/**
	 * The GL view stays paused until a resume or cancel in the confirmation dialog restarts it.
	 */
	private void handlePause() {
		if(setupComplete) {
			agv.onPause();
			guardedShowDialog(CONFIRM_QUIT_DIALOG);
		}
	}
	
	public static SharedPreferences GET_PREFS(Context context) {
		return context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
	}
	
	/**
	 * Builds the game-over text from blank-line-separated lines. When no shots were fired, the
	 * fired and accuracy lines are replaced by the no-zombies-harmed line. Accuracy 0.4567 formats
	 * as "45.67%".
	 */
	private String getGameOverMessage() {
		String message = getString(R.string.label_overwhelmed);
		if(localPlayer != null) {
			message+=formatStatisticsLine(R.string.label_rounds_survived, roundsSurvived);
			message+=formatStatisticsLine(R.string.label_zombies_killed, localPlayer.tracker.getZombiesKilled());
			if(localPlayer.tracker.getShotsFired()>0) {
				message+=formatStatisticsLine(R.string.label_shots_fired, localPlayer.tracker.getShotsFired());
				message+=formatStatisticsLine(R.string.label_shots_accuracy, MessageFormat.format("{0,number,#.##%}", localPlayer.tracker.getAccuracy()));
			} else {
				message+="\n\n"+getString(R.string.label_no_zombies_harmed);
			}
		}
		message+="\n\n"+getString(R.string.label_live_longer_buy);
		return message;
	}

	private String formatStatisticsLine(int statisticStringResourceId, Object value) {
		// Produces "\n\n<label>: <value>", where the label comes from the string resource.
		return String.format("\n\n%s: %s", getString(statisticStringResourceId), value);
	}
	
	/**
	 * Maps each dialog id to a builder. Any id other than the four constants throws.
	 */
	@Override protected Dialog onCreateDialog(int id) {
		Dialog toReturn;
		if(GAME_OVER_DIALOGUE == id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.label_game_over)
			.setNegativeButton(R.string.label_quit,new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int whichButton) {
					finish(); 
				}
			}).setMessage(getGameOverMessage()).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override public void onCancel(DialogInterface dialog) {
					finish();
				}
			});

			// Opens the store listing without finishing the activity.
			builder.setPositiveButton(R.string.label_purchase, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=laststand.main"));
					startActivity(intent);
				}
			}); 

			toReturn = builder.create();
		} else if(CONFIRM_QUIT_DIALOG == id) {
			// Both labels lead to the same finish() call; only the text differs for multiplayer.
			int titleResourceId = isMultiplayer ? R.string.label_quit : R.string.label_save_and_quit;
			AlertDialog.Builder adb = new AlertDialog.Builder(this)
			.setTitle(R.string.label_game_paused)
			.setMessage(R.string.question_continue_game)
			.setPositiveButton(titleResourceId,new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int whichButton) {
					finish(); 
				}
			}).setNegativeButton(R.string.label_resume, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Resumes rendering only if setup has completed, matching the guard in
					// handlePause.
					if(setupComplete)agv.onResume();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override public void onCancel(DialogInterface dialog) {
					if(setupComplete) agv.onResume();
				}
			});

			if(locked) {
				adb.setNeutralButton(R.string.label_purchase, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse("market://details?id=laststand.main"));
						startActivity(intent);
					} 
				});
			}

			toReturn = adb.create();
		} else if(NOT_SUPPORTED_DIALOG == id) {
			toReturn = new AlertDialog.Builder(this)
			.setTitle(R.string.label_sorry)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			})
			.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int whichButton) { finish(); }
			})			
			.setMessage(R.string.label_not_supported_on_device)
			.create();
		} else if(CONNECTION_ERROR_DIALOG == id) {
			toReturn = new AlertDialog.Builder(this)
			.setTitle(R.string.error_connection_error)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.create();
		} else throw new RuntimeException();
		return toReturn;
	}
	
	@Override
	public void showToast(final String text) {
		// Posting one toaster run per enqueued message keeps runs and messages equal in number, so
		// the queue never has a message left without a run to show it.
		toastMessages.add(text);
		runOnUiThread(toaster);
	}

	/**
	 * Each run shows the oldest message not yet shown, so every posted message is shown once.
	 */
	private final Runnable toaster = new Runnable() {
		@Override public void run() {
			Toast toast = Toast.makeText(getApplicationContext(), toastMessages.poll(), Toast.LENGTH_SHORT);
			toast.show();
		}
	};

	@Override public void finish() {
		super.finish();
	}

	@Override public void showToast(int resourceText) {
		toastMessages.add(getString(resourceText));
		runOnUiThread(toaster);
	}

	/**
	 * The registered callback runs on the calling thread before core.onMenu is posted to the UI
	 * thread.
	 */
	@Override public void showItemMenu() {
		if(onShowItemMenu!= null) {
			onShowItemMenu.run();
			onShowItemMenu = null;
		}
		runOnUiThread(onItemMenu);
	}

	@Override public void registerForOnShowItemMenu(Runnable r) {
		// A new registration replaces any earlier callback that has not yet run.
		onShowItemMenu = r;
	}

	private final Runnable onNotSupported = new Runnable() {
		@Override public void run() { guardedShowDialog(NOT_SUPPORTED_DIALOG); }
	};
	
	@Override public void showNotSupportedOnDeviceDialog() {
		// The core is told that texture loading failed before the dialog is posted.
		if(gameCore != null) gameCore.onTextureLoadFailed();
		runOnUiThread(onNotSupported);
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override public void onGameOver(int roundsSurvived) {
		// Stored before posting, so getGameOverMessage reads this count when the dialog is built.
		this.roundsSurvived = roundsSurvived;
		runOnUiThread(uiGameOver);
	}

	@Override
	public void onConnectionProblem() {
		runOnUiThread(new Runnable() {
			@Override public void run() { guardedShowDialog(CONNECTION_ERROR_DIALOG); }
		});
		
	}

	@Override
	public void showPauseMenu() {
		handlePause();
	}

	@Override
	public void goToMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("market://details?id=laststand.main"));
		startActivity(intent);
	}

	private final Runnable onStop = new Runnable() {
		// Dereferences gameCore without a check, so it requires the create thread to have
		// finished.
		@Override public void run() { gameCore.stop(); }
	};

	private final Runnable onPause = new Runnable() {
		@Override public void run() { agv.onPause(); }
	};
	
	private final Runnable onResume = new Runnable() {
		@Override public void run() { agv.onResume(); }
	};

	/**
	 * stop, pause and resume can be called from any thread; each forwards its work to the UI
	 * thread.
	 */
	@Override public void stop() { runOnUiThread(onStop); }
	@Override public void pause() { runOnUiThread(onPause); }
	@Override public void resume() { runOnUiThread(onResume); }

	// Dialogs are not shown once the activity is finishing.
	private void guardedShowDialog(int dialog) {
		// Skips the dialog when the activity is finishing.
		if(!this.isFinishing()) showDialog(dialog);
	}
}
