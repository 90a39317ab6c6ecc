/*
 * Game loop singleton. The constructor seeds the object manager with level tiles, level
 * updatables, barricades, the intro cutscene and the players. It then fills a list of at most 50
 * updatables in a fixed order, starts the level, and finally launches its own thread. That thread
 * takes elapsed times from the view's message queue, passes them to the control distributor, swaps
 * in the frame synchroniser's frame time, clamps it, updates every registered updatable in order
 * and then draws. A queued -1 posted by stop ends the loop, and a texture-load failure or
 * connection error leaves the loop only redrawing.
 */
package zombie.game;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import common.control.ControlDistributor;
import common.control.ControlSystem;
import common.control.FrameSynchroniser;
import common.lib.FixedSizeList;
import common.sound.AmbientNoiseGenerator;
import common.sound.SoundManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Vector;

import zombie.common.AndroidUI;
import zombie.common.IItemMenuCreator;
import zombie.game.component.BoundingRepellantSystem;
import zombie.game.factory.PlayerFactory;
import zombie.input.IControlSet;
import zombie.lib.GlobalElapsedTimeProvider;
import zombie.lib.Lists;
import zombie.maths.AllocGuard;
import zombie.renderer.CameraSystem;
import zombie.renderer.OpenGLView;
import zombie.ui.IShopVisibilityHandler;
import zombie.world.ILevelStarter;
import zombie.world.IObjectManager;
import zombie.world.ISplashDamageManager;
import zombie.world.LevelData;
import zombie.world.PlayerManager;
import zombie.world.SoundSystem;
import zombie.world.World;

@Singleton
public class Core implements Runnable {
	public Exception FAILURE;
	private boolean TEXTURE_LOAD_FAILED;
	private boolean error;
	/**
	 * Capacity 50: the level's other updatables plus ten fixed systems are added in the
	 * constructor.
	 */
	private final FixedSizeList<Updateable> updatables = new FixedSizeList<>(50);
	private final AndroidUI ui;
	private final IItemMenuCreator menu;
	private final FrameSynchroniser frameSynchroniser;
	private final OpenGLView view;
	private final SoundSystem soundSystem;
	private final ControlDistributor distributor;
	private List<Player> players;
	private final Player localPlayer;
	private final IObjectManager objectManager;
	/**
	 * Volatile so other threads see the thread reference assigned at the end of the constructor.
	 */
	public volatile Thread thread;

	@Inject
	public Core(SoundManager soundManager,
			AndroidUI ui,
			IControlSet controls,
			OpenGLView view,
			LevelData level,
			IObjectManager objectManager,
            ISplashDamageManager splasher,
            PlayerFactory playerFactory,
            FrameSynchroniser frameSync,
            @Named("localHUD") HUD hud,
            IItemMenuCreator menu,
            World world,
            IntroCutscene cutscene,
            BoundingRepellantSystem repeller,
            Orchestrator orchestrator,
            ILevelStarter starter,
            GlobalElapsedTimeProvider timer,
            AmbientNoiseGenerator noiseGen,
            PlayerManager playerManager,
            SoundSystem soundSystem,
            ControlDistributor distributor,
            ControlSystem controlSystem,
            CameraSystem cameraSystem,
            IShopVisibilityHandler handler) throws Exception {

		this.ui = ui;
        this.menu = menu;
		this.frameSynchroniser = frameSync;
		this.view = view;
		this.soundSystem = soundSystem;
        hud.setHandler(handler);
		this.distributor = distributor;

        controlSystem.setup();
        playerManager.setPlayers(playerFactory.getPlayers());

        List<UpdateableGameObject> seeds = new Vector<>();
        seeds.addAll(level.levelTiles);
        seeds.addAll(level.updatables);
        seeds.addAll(level.barricades);
        seeds.add(cutscene);

        // The level's other updatables are added first, so each frame they update before the HUD
        // and the fixed systems.
        updatables.addAll(level.otherUpdatables);

		this.players = Lists.of(playerFactory.getPlayers());
		this.localPlayer = playerFactory.getLocalPlayer();

        seeds.addAll(players);

        updatables.add(hud);
        updatables.add(splasher);
        updatables.add(repeller);
		updatables.add(timer);

		
		this.objectManager = objectManager;
		// Runs only after every seed, players included, has been collected.
		this.objectManager.Initialise(seeds);	
		
		updatables.add(soundManager);
        updatables.add(objectManager);
        updatables.add(world);
        updatables.add(orchestrator);
        updatables.add(noiseGen);
        updatables.add(controls);

        hud.setHudEnabled(true);

        localPlayer.getInventory().initialise(menu);

		cameraSystem.setup();
		// The level is started before the thread, so the loop begins only once every system is set
		// up.
		starter.startLevel();

		thread = new Thread(this);
		thread.setName("Core thread");
		thread.start();

        System.out.println("CORE SETUP COMPLETE");
	}

	public int dollars() {
		return localPlayer.getInventory().getDollars();
	}

	@Override
    public void run() {
        AllocGuard.enabled = true;
		try {
			while (true) {
				// Each frame starts from a value posted to the view's queue; -1 is the stop signal
				// from stop().
				float elapsed = view.getMessageQueue().take();

				if (-1 == elapsed) {
					return;
				}

				// After a failure, the loop keeps taking messages and redrawing about every 20 ms
				// without updating the game.
				if (TEXTURE_LOAD_FAILED || error) {
					Thread.sleep(20);
					view.draw();
					continue;
				}

                // The distributor gets the queue's elapsed value; the steps after it use the
                // synchroniser's frame time instead.
                distributor.update(elapsed);

                try {
                    elapsed = frameSynchroniser.getFrameTime();
                } catch (SocketTimeoutException s) {
                    System.out.println("Quitting on IO exception");
                    s.printStackTrace();
        	        ui.onConnectionProblem();
                    // On a connection failure, elapsed keeps the queue value, so this frame still
                    // updates once; later frames take the error branch.
                    error = true;
                } catch (IOException s) {
                    System.out.println("Quitting on IO exception");
                    s.printStackTrace();
        	        ui.onConnectionProblem();
                    error = true;
                }

                // Cap the frame time at 0.1 seconds
                elapsed = Math.min(0.1f, elapsed);

                if (elapsed == 0.0f) {
                    // avoid a zero time step
                    elapsed = 0.001f;
                    // A zero frame time becomes 0.001 after a 1 ms sleep, so updatables never get
                    // a zero step.
                    Thread.sleep(1);
                }

				// Updatables run in the order they were added in the constructor.
				for (int t = 0; t < updatables.size(); ++t) {
					updatables.get(t).update(elapsed);
				}

				view.draw();
			}
		} catch (final Exception e) {
			// The exception is kept in the public FAILURE field before the rethrow ends the
			// thread.
			FAILURE = e;
			e.printStackTrace();

			throw new RuntimeException(e);
		}
	}

	public void onTextureLoadFailed() {
		TEXTURE_LOAD_FAILED = true;
	}

	public void stop() {
		// Queues the -1 that makes run return; the loop reaches it only after any frames queued
		// earlier.
		view.getMessageQueue().put(-1f);
		soundSystem.reset();
	}

    public void onMenu() {
        menu.display(localPlayer.getInventory());
    }

	public void handleBack() {
		// Back closes the item menu if it is open; otherwise it opens the pause menu.
		if (menu.visible()) {
			menu.hide();
		} else {
			// pause menu!
			ui.showPauseMenu();
		}
	}

	public boolean testEquals(Core o) {
		// Equality is judged only on the object managers' state.
		return objectManager.testEquals(o.objectManager);
	}
}
