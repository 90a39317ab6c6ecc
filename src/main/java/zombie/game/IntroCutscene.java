/*
 * Plays the level intro. start() blanks the screen, locks the controls, hides the HUD, turns off
 * the player's repellant, spawns the level's cutscene zombies and sends the local player walking
 * towards a target. During PROCESS updates a once-only toast appears, and gunshot sounds follow
 * the shotIntervals timing while the screen is black. After three seconds the renderer and
 * pathfinder come on, and half a second later the cutscene sets done and asks the object manager
 * to remove it. The onMenu callback, run when the UI shows the item menu, hands control back to
 * the player and stops the pathfinder.
 */
package zombie.game;

import com.google.inject.Inject;

import common.sound.SoundManager;

import laststand.common.R;

import zombie.common.AndroidUI;
import zombie.game.PhasedUpdatable.PHASE;
import zombie.game.factory.PlayerFactory;
import zombie.input.IControlSet;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.world.IObjectManager;
import zombie.world.LevelData;
import zombie.world.ZombieManager;

public class IntroCutscene extends UpdateableGameObject 
{
	public enum State
	{
		BLACK_SCREEN,
		WAITING,
		FOLLOWING_PLAYER,
		DONE,
	}
	
	//Internal
	private final float sceneSettingPause = 3;
	
	//Required components.
	private final SoundManager soundManager;
	private final PlayerFactory playerFactory;
	private final IControlSet controls;
	private final AndroidUI ui;
	private final ZombieManager zomMan;
	private final LevelData level;
	private final IRenderer renderer;
	private final IObjectManager objectManager;
	
	/**
	 * Stays DONE until start() runs, so updates before then only show the toast and run down the
	 * timers.
	 */
	private State state = State.DONE;
	private float timeSinceStart = 0;
	
	private final float[] shotIntervals = new float[5];
	private float timeTillNextShot = shotIntervals[0];
	private int nextShotIndex = 1;
	private Player player;
	private boolean doneToast = false;
	
	public boolean done;
	
	@Inject
	public IntroCutscene(final SoundManager soundManager, final IControlSet controls, final ZombieManager zomMan, final LevelData level,
			final PlayerFactory factory, final IRenderer renderer, final AndroidUI ui, final IObjectManager manager)
	{
		this.soundManager = soundManager;
		this.playerFactory = factory;
		this.controls = controls;
		this.ui = ui;
		//The shot intervals.
		shotIntervals[0] = 0.8f;
		shotIntervals[1] = 0.8f;
		shotIntervals[2] = 0.2f;
		shotIntervals[3] = 1.3f;
		this.zomMan = zomMan;
		this.level = level;
		this.renderer = renderer;
		this.objectManager = manager;
		this.commitUpdatables();
		this.state = State.DONE;
	}
	
	public State getState()
	{
		return this.state;
	}
	
	public void start()
	{
		// start() needs the local player to exist already, since every following step uses it.
		this.player = playerFactory.getLocalPlayer();
		this.state = State.BLACK_SCREEN;
		//Hook into the ui
		this.ui.registerForOnShowItemMenu(onMenu);
		this.renderer.setEnabled(false);
		this.controls.setControlsEnabled(false);
		this.player.HUD.setHudEnabled(false);
		this.player.setRepellantEnabled(false);
		//Some ambient.
		this.soundManager.playRandomSound(this.soundManager.ZOMBIE_AMBIENT);
		//Spawn the zombies here ready for the encounter with the player
		for(final Vector2 zombieLocation : this.level.cutscene.zombieLocations)
		{
			this.zomMan.doSpawn(zombieLocation, 3, 1);
		}
		
		//Send the player towards the target location.
		this.player.setPathFinderDestination(this.level.cutscene.playerTargetLocation);
	}
	
	@Override
	public void update(final PHASE phase, final float tickDelta) 
	{
		if(phase == PHASE.PROCESS)
		{
			this.timeSinceStart += tickDelta;
			this.timeTillNextShot -= tickDelta;
			//Toast: Show it if we haven't.
			if(this.doneToast == false)
			{
				// Shown on the first PROCESS tick, whatever the state.
				this.ui.showToast(R.string.toast_somewhere);
				this.doneToast = true;
			}
			switch(this.state)
			{
			case BLACK_SCREEN:
				if(this.timeTillNextShot <= 0)
				{
					this.soundManager.playSound(this.soundManager.GUN_MAGNUM);
					//If we have more shots, schedule ahoy.
					if(this.nextShotIndex < this.shotIntervals.length)
					{
						this.timeTillNextShot = this.shotIntervals[this.nextShotIndex++];
					}
					else	//Otherwise we're done.
					{
						// Float.MAX_VALUE keeps the countdown from reaching zero again, so no
						// further shots fire, and the pain and death cries close the exchange.
						this.timeTillNextShot = Float.MAX_VALUE;
						this.soundManager.playRandomSound(this.soundManager.ZOMBIE_PAIN);
						this.soundManager.playRandomSound(this.soundManager.ZOMBIE_DIE);
					}
				}
				if(this.timeSinceStart>this.sceneSettingPause)
				{
					// Leaving the black screen resets timeSinceStart, so the 0.5 second test in
					// WAITING counts from this point.
					this.state = State.WAITING;
					this.timeSinceStart = 0;
					//Enabled the pathfinder now to generate the path right now.
					this.player.setPathFinderEnabled(true);
					this.renderer.setEnabled(true);
				}
				break;
			case WAITING:
				if(this.timeSinceStart>0.5f)
				{
					this.state = State.DONE;
					this.done = true;
					this.objectManager.scheduleRemove(this);
				}
				break;
			case FOLLOWING_PLAYER:
				// Falls through into DONE, which does nothing.
				this.objectManager.scheduleRemove(this);
				this.done = true;
			case DONE:
				//Nothing	
			}
		}
	}
	
	/**
	 * Being a field initialiser, this exists before start() registers it. Setting DONE stops any
	 * further state work in update, even if WAITING has not timed out.
	 */
	private final Runnable onMenu = new Runnable()
	{
		@Override
		public void run()
		{
			//At this point, we should be able to reenable the controls
			IntroCutscene.this.controls.setControlsEnabled(true);
			//Disable the PathFinder, no longer needed
			IntroCutscene.this.player.setPathFinderEnabled(false);
			IntroCutscene.this.player.setRepellantEnabled(true);
			IntroCutscene.this.state = State.DONE;
		}
	};
}
