/*
 * A player object assembled from components. The constructor wires collision, health, repulsion,
 * the render and animation setup, the inventory and a pathfinder that starts paused.
 * initialise(controls) must follow it: it adds the control-driven components and the mover, then
 * commits all updatables. In the PROCESS phase, update refreshes the HUD and facing and runs a
 * small state machine of free motion, barricade repair and item control. The Pausable wrappers
 * switch the mover, joystick, pathfinder and repulsion on and off without removing them.
 */
package zombie.game;

import com.google.inject.Inject;

import common.sound.SoundManager;

import zombie.game.PhasedUpdatable.PHASE;
import zombie.game.component.AARectRegistrarComponent;
import zombie.game.component.AnimatedRotatedRenderable;
import zombie.game.component.BoundingCircleRepellantComponent;
import zombie.game.component.BoundingRepellantRegistrarComponent;
import zombie.game.component.BoundingRepellantSystem;
import zombie.game.component.DamageHandlingComponent;
import zombie.game.component.ItemPurchaseHandlerComponent;
import zombie.game.component.PathfindingComponent;
import zombie.game.component.PausableComponent;
import zombie.game.component.PhysicsMoverComponent;
import zombie.game.component.StandardActuator;
import zombie.game.guns.StatisticsTracker;
import zombie.input.ControlSnapshot;
import zombie.input.OnscreenJoystickTranslator;
import zombie.lib.GlobalElapsedTimeProvider;
import zombie.lib.VectorModifierImpl;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.EventingLoopingAnimationSequence;
import zombie.renderer.IAnimationSequence;
import zombie.renderer.IHUD;
import zombie.renderer.IRenderer;
import zombie.renderer.LoopingAnimationSequence;
import zombie.renderer.MockHud;
import zombie.world.CheckpointManager;
import zombie.world.IDynamicsManager;
import zombie.world.IKillable;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.PlayerDeathHandler;
import zombie.world.PlayerInventory;

public class Player extends UpdateableGameObject implements IKillable {

	private enum State {
		FREE_MOTION, ITEM_CONTROLLED, REPAIRING
	}

	private static final float footstepVolume = 0.45f;

	public final AnimatedRotatedRenderable renderable;
	/**
	 * run fires footstep sounds on set frames, and repair fires onRepair mid-cycle. Both are
	 * played through the renderable.
	 */
	private final IAnimationSequence run, stand, repair;

	/**
	 * Set only when repair starts. onRepair dereferences it, so the repair sequence must not play
	 * before this is assigned.
	 */
	private Barricade barricadeUnderRepair;
	private final IObjectManager objectManager;
	private final PlayerDeathHandler deathHandler;
	private final PlayerInventory inventory;
	private final DamageHandlingComponent healthSystem;
	private final PathfindingComponent pathFinder;
	private final CheckpointManager checkpointManager;
	private final BarricadeManager barricadeManager;
	private final SoundManager soundManager;
	private final PhysicsMoverComponent mover;

	private PausableComponent pathFinderPause;
	private PausableComponent joystickPause;
	private PausableComponent motionContainer;
	private PausableComponent repellantPause;

	public ItemPurchaseHandlerComponent purchaseHandler;
	public ControlSnapshot controls;
	public final StatisticsTracker tracker;
	public IHUD HUD;
	public final Camera CAMERA;

	private State state = State.FREE_MOTION;
	private final Vector2 pathfinderTarget = new Vector2();
	/**
	 * Tracks whether run is already playing, so playSequence(run) is called only on the change
	 * from standing to moving.
	 */
	private boolean moving;

	private final Runnable onLeftStep = new Runnable() {
		@Override
		public void run() {
			soundManager.playSound(soundManager.LEFT_STEP, footstepVolume);
		}
	};
	private final Runnable onRightStep = new Runnable() {
		@Override
		public void run() {
			soundManager.playSound(soundManager.RIGHT_STEP, footstepVolume);
		}
	};
	/**
	 * Fires once per repair animation loop: it plays a hammer sound and heals the barricade, with
	 * this player as the healer.
	 */
	private final Runnable onRepair = new Runnable() {
		@Override
		public void run() {
			soundManager.playRandomSound(soundManager.HAMMER_IMPACT);
			barricadeUnderRepair.heal(Player.this);
		}
	};

	@Inject
	public Player(MockHud mockhud, PlayerDeathHandler deathHandler,
			PlayerInventory inventory, StatisticsTracker tracker,
			PathfindingComponent pathFinder, PhysicsMoverComponent mover,
			CheckpointManager checkpointManager,
			BarricadeManager barricadeManager, MathsLibrary mathsLib,
			IDynamicsManager dynamics, ILevelTracer tracer,
			BoundingRepellantSystem repeller,
			AnimationLibraryManager animationLibrary,
			GlobalElapsedTimeProvider provider, SoundManager soundManager,
			IRenderer renderer, IObjectManager objectManager,
			DamageHandlingComponent damage) {
		this.HUD = mockhud;
		this.deathHandler = deathHandler;
		this.checkpointManager = checkpointManager;
		this.barricadeManager = barricadeManager;
		this.mover = mover;
		this.tracker = tracker;
		this.objectManager = objectManager;

		inventory.setOwner(this);
		super.alive = true;

		CAMERA = new Camera();
		// The camera is given the live location vector, so it tracks the player without per-frame
		// copying.
		CAMERA.follow(this.getLocationByRef());

		addUpdatable(new AARectRegistrarComponent(this, new Vector2(32, 32),
				dynamics, 2));

		healthSystem = damage;
		healthSystem.Initialise(this.getLocationByRef());
		addUpdatable(healthSystem);

		repellantPause = new PausableComponent(
				new BoundingCircleRepellantComponent(this, tracer, mathsLib,
						20));
		repellantPause.setPaused(false);
		addUpdatable(repellantPause);

		addUpdatable(new BoundingRepellantRegistrarComponent(getLocationByRef(),
				getVelocityByRef(), repeller));

		AnimationLibraryManager.AnimationSequence walk = animationLibrary
				.getSequence("human_walk");

		// Frames 12 and 23 of the walk loop trigger the left and right footstep sounds.
		EventingLoopingAnimationSequence.Event leftFootstep = new EventingLoopingAnimationSequence.Event(
				12, onLeftStep);
		EventingLoopingAnimationSequence.Event rightFootstep = new EventingLoopingAnimationSequence.Event(
				23, onRightStep);
		run = new EventingLoopingAnimationSequence(walk, leftFootstep, rightFootstep);
		run.frameRate = 35;
		run.prepare(provider.get());
		this.soundManager = soundManager;

		stand = new LoopingAnimationSequence(
				animationLibrary.getSequence("human_stand"));

		renderable = new AnimatedRotatedRenderable(50, 50, provider, this,
				renderer);
		renderable.useMaxZ = true;
		addUpdatable(renderable);

		this.inventory = inventory;
		addUpdatable(inventory);

		this.pathFinder = pathFinder;
		pathFinder.Initialise(this);
		pathFinder.SMART_TIMING = false;
		pathFinderPause = new PausableComponent(pathFinder);
		// The pathfinder starts paused, so the joystick drives movement until
		// setPathFinderEnabled(true) is called.
		pathFinderPause.setPaused(true);
		addUpdatable(pathFinderPause);

		AnimationLibraryManager.AnimationSequence repairSequence = animationLibrary
				.getSymmetricSequence("repair_barricade");
		repair = new EventingLoopingAnimationSequence(repairSequence,
				new EventingLoopingAnimationSequence.Event(
						repairSequence.frames.length / 2, onRepair));
		repair.frameRate = 20;
		repair.prepare(provider.get());
	}

	/**
	 * Must run once after construction and before updates begin. controls, joystickPause and
	 * motionContainer are assigned here, and update, takeItemControl and setPathFinderEnabled all
	 * use them.
	 */
	public void initialise(ControlSnapshot controls) {
		this.controls = controls;
		purchaseHandler = new ItemPurchaseHandlerComponent(controls, this);
		addUpdatable(purchaseHandler);

		// This translator writes the intended direction and is pausable so the pathfinder can take
		// over. The second one, below, writes the facing direction and always stays active.
		joystickPause = new PausableComponent(new OnscreenJoystickTranslator(
				controls, new VectorModifierImpl(this.getIntendedDirectionByRef()),
				true));
		joystickPause.setPaused(false);
		addUpdatable(joystickPause);

		addUpdatable(new OnscreenJoystickTranslator(controls,
				new VectorModifierImpl(this.getDirectionByRef()), false));

		mover.Initialise(this);
		mover.FLAGS = 3;
		motionContainer = new PausableComponent(mover);
		addUpdatable(motionContainer);
		this.acceleration = 1400;

		addUpdatable(new StandardActuator(this, 90, 0));

		commitUpdatables();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void setRepairSpeed(float fps) {
		repair.frameRate = fps;
	}

	public IHUD getHud() {
		return HUD;
	}

	/**
	 * On death the saved checkpoint is cleared first, and then the death handler is notified.
	 */
	public void dealDamage(int amount) {
		healthSystem.damage(amount);

		if (healthSystem.dead()) {
			checkpointManager.clearCheckpoint();
			deathHandler.onDeath(this);
		}
	}

	@Override
	public void update(PHASE p, float tickDelta) {
		// Player logic runs only in the PROCESS phase; the components still update in every phase
		// through super.update.
		if (p == PHASE.PROCESS) {
			HUD.setMoney(this.getInventory().getDollars());

			// Under joystick control the player faces the stick direction; while pathfinding it
			// faces its velocity.
			if (pathFinderPause.getPaused()) {
				renderable.azimuth = this.getDirectionByRef().azimuth();
			} else {
				renderable.azimuth = this.getVelocityByRef().azimuth();
			}

			// The HUD prompts are cleared every frame, and each state then re-enables only what it
			// needs.
			setHudToDefaultState();
			switch (state) {
			case FREE_MOTION:
				if (this.getVelocityByRef().lengthSquared() > 0) {
					if (!moving) {
						renderable.playSequence(run);
						moving = true;
					}
				} else {
					renderable.playSequence(stand);
					moving = false;
				}

				// Show the repair prompt when next to a damaged barricade
				boolean eVisible = false;
				Barricade barricade = barricadeManager.inRangeOfBarricade(
						this.getLocationByRef(), 1.25f);

				if (barricade != null && barricade.damaged()) {
					eVisible = true;
				}

				HUD.setEVisible(eVisible);

				// Starting a repair plays the repair loop, pauses the mover and remembers the
				// barricade so onRepair can heal it.
				if (eVisible && controls.ePressed()) {
					renderable.playSequence(repair);
					motionContainer.setPaused(true);
					barricadeUnderRepair = barricade;
					state = State.REPAIRING;
				}
				break;
			case REPAIRING:
				HUD.setEVisible(true);

				// Repair continues only while E is held and the barricade is still damaged.
				// Otherwise motion resumes and the next frame chooses run or stand from the
				// velocity.
				if (controls.ePressed() && barricadeUnderRepair.damaged()) {
					break;
				}

				state = State.FREE_MOTION;
				motionContainer.setPaused(false);
				renderable.playSequence(run);
				break;
			}
		}

		super.update(p, tickDelta);
	}

	public boolean isItemControlled() {
		return state == State.ITEM_CONTROLLED;
	}

	/**
	 * The switch in update has no ITEM_CONTROLLED case, so while an item has control only the HUD
	 * reset and facing update run, with the mover paused.
	 */
	public void takeItemControl() {
		state = State.ITEM_CONTROLLED;
		motionContainer.setPaused(true);
	}

	public void relinquishItemControl() {
		state = State.FREE_MOTION;
		motionContainer.setPaused(false);
		// Clearing moving makes the next moving frame restart the run sequence.
		moving = false;
	}

	public void setPathFinderDestination(Vector2 dest) {
		pathfinderTarget.initialise(dest);
		pathFinder.setTarget(pathfinderTarget);
	}

	/**
	 * The pathfinder and the intended-direction joystick are kept mutually exclusive, so only one
	 * of them steers at a time.
	 */
	public void setPathFinderEnabled(boolean enabled) {
		pathFinderPause.setPaused(!enabled);
		joystickPause.setPaused(enabled);
	}

	public void setRepellantEnabled(boolean enabled) {
		repellantPause.setPaused(!enabled);
	}

	private void setHudToDefaultState() {
		HUD.setAVisible(false);
		HUD.setBVisible(false);
		HUD.setItemImageVisible(false);
		HUD.setItemSelectButtonsVisible(false);
		HUD.setItemImageVisible(false);
		HUD.setAmmoVisible(false);
		HUD.setEVisible(false);
	}

	@Override
	public void kill() {
		// Killing only schedules removal through the object manager; it does not touch health.
		objectManager.scheduleRemove(this);
	}

}
