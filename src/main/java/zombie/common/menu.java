/*
 * Drives the game's main menu. It shows a start screen, a co-op mode screen and a level screen by
 * swapping button labels and click listeners on one inflated layout. The player's choice is
 * published through the static module fields before a game activity is launched. resetDisplay
 * rebuilds the start screen on every resume and on back, re-binding all views and listeners. A
 * level click either clears storage and launches single play after a one-second delay, opens a LAN
 * lobby, or starts online matchmaking, whose response either sets a two-player module and launches
 * or shows an error dialog that resets the menu.
 */
package zombie.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrinix.common.Level;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdManager;

import common.lib.Processable;
import common.net.LSOModule;
import common.net.OnlineMatchmaker;
import common.net.OnlineMatchmaker.MatchmakingResponse;

import java.util.Random;

import laststand.common.R;

import zombie.world.IStorageImpl;

public class menu extends Activity
{

	/**
	 * Game mode module; reset to single player on every resetDisplay and replaced by a two-player
	 * module only when online matchmaking succeeds. Static and volatile, so a write on the UI
	 * thread is visible to any thread that reads it later.
	 */
	public static volatile Module GAME_MODULE = new zombie.common.SinglePlayerModule();
	
	/**
	 * Level module; set from the level button, from the saved "level" value on continue, or from
	 * the level of a negotiated online session.
	 */
	public static volatile Module LEVEL_MODULE = new SurvivalModule();
	
	public static volatile int ENTROPY = new Random().nextInt();

	private TextView topButton;
	private TextView midButton;
	private ImageView padlock;
	private TextView loading;
	private TextView bottomButton;
	private ImageButton cocButton;
	private TextView quitButton;
	private IStorageImpl storage;
	/**
	 * True after the co-op button and false after the start button; onLevelChosen uses it to pick
	 * between the multiplayer paths and single play.
	 */
	private boolean doingMultiplayer;
	// To see if we can even pop up one of those whiny ads
	private boolean canDoAd = true;
	/**
	 * Set whenever the loading view is shown, so the next onResume offers the purchase dialog once
	 * and clears the flag.
	 */
	private boolean canDoCallToPurchase = false;

	private MediaPlayer mediaPlayer;
	
	/**
	 * True when the mid button (online) was pressed on the co-op screen, false for the top button
	 * (LAN).
	 */
	private boolean playingOnline;
	/**
	 * Shared launch step for single play, continue and a successful online match: shows the
	 * loading text, starts the runner activity, then re-arms canDoAd so a later resume may show an
	 * offer.
	 */
	private Runnable launch = new Runnable()
	{
		@Override
		public void run()
		{
			loading.setVisibility(View.VISIBLE);
			Intent i = new Intent(zombie.common.menu.this, runner.class);
			startActivity(i);
			
			// Good to go!
			canDoAd = true;
		}
	};

	private final OnClickListener onModeChosen = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			// Online play first shows a non-cancelable briefing whose only button proceeds to
			// level select; LAN goes straight there.
			playingOnline = v.getId() == R.id.midButton;
			if (playingOnline)
			{
				AlertDialog dialog = new AlertDialog.Builder(zombie.common.menu.this)
						 .setTitle(R.string.label_important)
						 .setCancelable(false)
						 .setMessage(R.string.dialog_body_lso_briefing)
						 .setPositiveButton(R.string.label_i_understand, new DialogInterface.OnClickListener()
						 {
							 @Override
							 public void onClick(DialogInterface dialog, int which)
							 {
								 
								 displayLevelSelect();
							 }
						 }).create();
					dialog.show();
			}
			else
			{
				displayLevelSelect();
			}
		}		
	};

	private final OnClickListener onResetDisplay = new OnClickListener()
	{
		public void onClick(View arg0)
		{
			resetDisplay();
		}
	};
	
	private OnClickListener onLevelChosen = new OnClickListener()
	{		
		@Override
		public void onClick(View view)
		{
			if (view.getId() == R.id.topButton)
			{
				// The top button picks Survival; any other view passed in picks Gauntlet.
				LEVEL_MODULE = new SurvivalModule();
			}
			else 
			{
				LEVEL_MODULE = new GauntletModule();
			}
			
			if (doingMultiplayer)
			{

				// Lets go find a free match!
				// If we're playing online, this will display a pretty animation.
				// If not, it'll just launch the activity.
				if (playingOnline)
				{
					// Replaces the menu layout, so the old button fields no longer point at
					// visible views until resetDisplay inflates the menu again.
					setContentView(R.layout.online_landing_page);
					matchmaker = getMatchmaker();
					// A fresh random int is passed with each search, and the level matches the
					// pressed button; the result comes back through sessionNegotiatedHandler.
					matchmaker.startFindingSession(new Random().nextInt(),
						sessionNegotiatedHandler, view.getId() == R.id.topButton
						? Level.Survival
						: Level.Gauntlet);
					
				}
				else
				{
					setVisibilityLoading();
					Intent i = new Intent();
					i.setClass(zombie.common.menu.this, MultiplayerLobby.class);
					startActivity(i);
				}
			}
			else
			{
				// Single player!				
				SharedPreferences prefs = runner.GET_PREFS(zombie.common.menu.this);
				

				// A new storage wrapper over the same preferences is cleared before a new
				// single-player run starts.
				IStorageImpl storage = new IStorageImpl(prefs);
				storage.clear();
				
				setVisibilityLoading();
				
				Handler h = new Handler();
				// launch runs one second later on this thread's looper, after the loading view has
				// been shown.
				h.postDelayed(launch, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefs = runner.GET_PREFS(this);
		// Built once per activity instance; continueAvailable and the continue button read through
		// it.
		storage = new IStorageImpl(prefs);

	}

	/**
	 * Stops and releases the current player, then plays the magnum sound once. It relies on
	 * mediaPlayer being non-null, which resetDisplay sets up before any button can be tapped.
	 */
	private void doGunshot()
	{
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(zombie.common.menu.this, R.raw.sound_magnum);
		mediaPlayer.setLooping(false);
		mediaPlayer.start();
	}


	private void resetDisplay()
	{
		// Re-inflating discards the level-select or online landing views, so every view field must
		// be looked up again below.
		setContentView(R.layout.menu);

		// No matter how we get here, if a matchmaker is still around,
		// we want to abort it.
		if (matchmaker != null)
		{
			// A failing abort is only logged; the field is cleared either way.
			try 
			{
				matchmaker.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Destroy the matchmaker.
			// Whether it waited for a match or not, we're out now.
			matchmaker = null;
		}
		
		topButton = (TextView) findViewById(R.id.topButton);

		midButton = (TextView) findViewById(R.id.midButton);

		bottomButton = (TextView) findViewById(R.id.botButton);

		padlock = (ImageView) findViewById(R.id.gauntletPadlock);

		loading = (TextView) findViewById(R.id.loadingImage);
		cocButton = (ImageButton) findViewById(R.id.cocButton);
		// Made visible again because setVisibilityLoading hides it.
		cocButton.setVisibility(View.VISIBLE);

		// A new intro player on every reset, in place of the last one, which is released; onPause
		// stops it and doGunshot replaces it.
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(this, R.raw.sound_intro);
		mediaPlayer.setLooping(false);
		mediaPlayer.start();

		// The start screen always falls back to single player, dropping any two-player module from
		// an earlier match.
		GAME_MODULE = new zombie.common.SinglePlayerModule();
		padlock.setVisibility(View.INVISIBLE);
		topButton.setText(R.string.start_button_text);
		midButton.setText(R.string.continue_button_text);
		bottomButton.setText(R.string.coop_button_text);

		cocButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Install
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.galrinix.corpus"));
				startActivity(i);
			}
		});


		// Start: plays the gunshot, marks single play, then shows level select.
		topButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doGunshot();
				doingMultiplayer = false;
				GAME_MODULE = new zombie.common.SinglePlayerModule();
				displayLevelSelect();
			}
		});
		
		// Co-op: plays the gunshot, marks multiplayer, then shows the LAN/online choice.
		bottomButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				doGunshot();

				doingMultiplayer = true;
				displayCoopModeSelect();
				
			}
		});

		quitButton = (TextView) findViewById(R.id.quitButton);
		quitButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Continue is offered only when a "checkpoint" string is stored.
		if (continueAvailable())
		{
			midButton.setVisibility(View.VISIBLE);
			midButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// Exactly "gauntlet" selects Gauntlet; null or any other value selects
					// Survival. Unlike a new game, storage is not cleared here.
					String level = storage.getString("level");
					if (level != null && level.equals("gauntlet"))
					{
						LEVEL_MODULE = new GauntletModule();
					}
					else
					{
						LEVEL_MODULE = new SurvivalModule();
					}
					
					doGunshot();

					setVisibilityLoading();
					
					Handler h = new Handler();
					h.postDelayed(launch, 1000);
				}
			});
		}
		else
		{
			midButton.setVisibility(View.GONE);
		}
		
		// Runs after the continue check, so with no checkpoint the mid button ends INVISIBLE,
		// keeping its space, rather than the GONE set above.
		setVisibilitySelect();

		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Each resume, including a return from the game or a store page, rebuilds the start screen
		// and aborts any pending matchmaker.
		resetDisplay();
            	
		if (canDoCallToPurchase)
		{
			canDoCallToPurchase = false;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.label_live_longer_buy).setCancelable(true)
					.setNegativeButton(R.string.back_button_text, null)
			        .setPositiveButton(R.string.label_purchase, new DialogInterface.OnClickListener() 
			        {
			           @Override
				       public void onClick(DialogInterface arg0, int arg1)
					   {
						   Intent i = new Intent(Intent.ACTION_VIEW,
								   	  Uri.parse("market://details?id=laststand.main"));
						   startActivity(i);
					   }
					});

			AlertDialog alert = builder.create();
			alert.setOwnerActivity(this);
			alert.show();
		}
		
		SharedPreferences prefs = runner.GET_PREFS(this);
		// The flag defaults to true and is committed as false before the dialog shows, so this
		// prompt appears on the first resume only, across launches.
		if (prefs.getBoolean("com.galrinix.installcorpus", true))
		{
			prefs.edit().putBoolean("com.galrinix.installcorpus", false).commit();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.promotional_corpus_install_body).setCancelable(true)
			        .setPositiveButton(R.string.promotional_corpus_install_install,
			        new DialogInterface.OnClickListener()
					{
				           @Override
					       public void onClick(DialogInterface arg0, int arg1)
						   {
							   Intent i = new Intent(Intent.ACTION_VIEW,
									   	  Uri.parse("market://details?id=com.galrinix.corpus"));
							   startActivity(i);
						   }
						})
					.setNegativeButton(R.string.back_button_text, null);

			AlertDialog alert = builder.create();
			alert.setOwnerActivity(this);
			alert.show();
		}

        // The offer runs only when the device check passes and canDoAd is set; clearing it here
        // limits it to one showing until launch re-arms it. Registered users get the offer screen,
        // others the registration screen.
        if (runner.isPontiflexCapable(this) && canDoAd)
        {
        	canDoAd = false;
        	
        	IAdManager adManager = AdManagerFactory.createInstance(getApplication());
			if (adManager != null)
			{
				if (adManager.hasValidRegistrationData())
				{
					adManager.startMultiOfferActivity();
				}
				else
				{
					adManager.startRegistrationActivity();
				}
			}
        }
	}

	/**
	 * Returns whether an ad manager exists and has valid registration data, false when the device
	 * check fails; as a side effect it clears canDoAd.
	 */
	private boolean isSuperUser()
	{
		boolean dismissable = false;
		if (runner.isPontiflexCapable(this))
		{
			canDoAd = false;
			IAdManager am = AdManagerFactory.createInstance(getApplication());
			if (am != null)
			{
				dismissable = am.hasValidRegistrationData();
			}
		}	
		
		return dismissable;
	}
	
	/**
	 * Co-op screen: top is LAN and mid is online, both handled by onModeChosen; bottom goes back
	 * to the start screen.
	 */
	private void displayCoopModeSelect()
	{

		topButton.setText(R.string.lan_mode_button_text);

		midButton.setText(R.string.online_mode_button_text);

		padlock.setVisibility(View.INVISIBLE);

		midButton.setVisibility(View.VISIBLE);

		bottomButton.setText(R.string.back_button_text);

		topButton.setOnClickListener(onModeChosen);
		midButton.setOnClickListener(onModeChosen);
		bottomButton.setOnClickListener(onResetDisplay);

	}

	@Override
	public void onBackPressed()
	{
		resetDisplay();
	}
	
	/**
	 * Level screen: top (Survival) goes to onLevelChosen, while mid (Gauntlet) shows the padlock
	 * and opens a store page instead; bottom goes back.
	 */
	private void displayLevelSelect()
	{
		topButton.setText(R.string.survival_button_text);
		midButton.setVisibility(View.VISIBLE);
		midButton.setText(R.string.gauntlet_button_text);

		bottomButton.setText(R.string.back_button_text);
		topButton.setOnClickListener(onLevelChosen);

		padlock.setVisibility(View.VISIBLE);

		midButton.setOnClickListener(onLockedChosen);
		bottomButton.setOnClickListener(onResetDisplay);
	}
	private TextView.OnClickListener onLockedChosen = new OnClickListener()
    {

		@Override
		public void onClick(View arg0)
		{
			// Show purchase event
			// Install
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=laststand.main"));
			startActivity(i);
			
		}
    };
	

	/**
	 * Injector built at field initialization with this activity; whether each getMatchmaker call
	 * yields a new OnlineMatchmaker depends on the LSOModule bindings.
	 */
	private Injector matchMakerMaker = Guice.createInjector(new LSOModule(this));
	private OnlineMatchmaker matchmaker;
	
	private OnlineMatchmaker getMatchmaker()
	{
		return matchMakerMaker.getInstance(OnlineMatchmaker.class);
	}
	

	/**
	 * Not cancelable, so OK is the only way out, and it always returns to the start screen.
	 */
	private void showNotificationDialogThatResets(int title, int message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		.setTitle(title)
		.setCancelable(false)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				resetDisplay();				
			}
		});
		AlertDialog alert = builder.create();
		alert.setOwnerActivity(this);
		alert.show();
	}
	
	/**
	 * Last response handed over by sessionNegotiatedHandler; onSessionNegotiatedResponse reads it
	 * on the UI thread.
	 */
	private OnlineMatchmaker.MatchmakingResponse response;
	
	private boolean continueAvailable()
	{
		return storage.getString("checkpoint") != null;
	}
	
	private final Runnable onSessionNegotiatedResponse = new Runnable()
	{
		@Override
		public void run()
		{
			// Success sets the level from the session and a two-player module from its streams and
			// local player id, then launches; each listed failure shows a resetting dialog, and
			// any other status is ignored.
			switch (response.getStatus())
			{
			case Success:
				SessionNegotiator.Session session = response.getSession();

				
				zombie.common.menu.LEVEL_MODULE = session.level == Level.Survival
						? new SurvivalModule()
						: new GauntletModule();
				zombie.common.menu.GAME_MODULE = new TwoPlayerModule(
						session.in,
						session.out,
						session.getLocalPlayerId());
				// This runnable already runs on the UI thread, so runOnUiThread executes launch
				// immediately.
				runOnUiThread(launch);
				break;
			case ConnectToLSOFailed:
				showNotificationDialogThatResets(R.string.error_connection_error, R.string.error_lso_unreachable);
				break;
			case ConnectToPeerFailed:
				showNotificationDialogThatResets(R.string.error_connection_error,R.string.error_peer_unreachable);
				break;
			case TimedOutWaitingForConnection:
				showNotificationDialogThatResets(R.string.error_failed_to_match_peer,
						R.string.request_please_try_again);
				break;
			case NetworkUnavailable:
				showNotificationDialogThatResets(R.string.error_connection_error,
						R.string.request_please_check_network_settings);
				break;
			case WifiDisabled:
				showNotificationDialogThatResets(R.string.dialog_title_no_wifi_or_disconnected,
						R.string.dialog_body_no_wifi_or_disconnected);
				break;
			default: break;
			}
		}
	};
	
	/**
	 * Bridges the matchmaker callback to the UI: stores the response, then posts its handling to
	 * the UI thread.
	 */
	private final Processable<MatchmakingResponse> sessionNegotiatedHandler =
					new Processable<MatchmakingResponse>()
	{
		@Override
		public void Process(MatchmakingResponse response)
		{
			zombie.common.menu.this.response = response;
			runOnUiThread(onSessionNegotiatedResponse);
		}		
	};
	
	/**
	 * Hides every menu control and shows the loading text; arms the purchase prompt for the next
	 * resume.
	 */
	private void setVisibilityLoading()
	{
		topButton.setVisibility(View.INVISIBLE);
		midButton.setVisibility(View.INVISIBLE);
		bottomButton.setVisibility(View.INVISIBLE);
		padlock.setVisibility(View.INVISIBLE);
		loading.setVisibility(View.VISIBLE);
		quitButton.setVisibility(View.INVISIBLE);
		cocButton.setVisibility(View.INVISIBLE);
		
		
		// Prompt to purchase after the game is completely loaded.
		canDoCallToPurchase = true;
	}
	
	private void setVisibilitySelect()
	{
		topButton.setVisibility(View.VISIBLE);
		midButton.setVisibility(continueAvailable() ? View.VISIBLE : View.INVISIBLE);
		bottomButton.setVisibility(View.VISIBLE);
		loading.setVisibility(View.INVISIBLE);
		quitButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPause()
	{	
		super.onPause();
		// Stops the intro or gunshot sound on leaving; the next resume releases this player and
		// creates a new one.
		mediaPlayer.stop();
	}
}
