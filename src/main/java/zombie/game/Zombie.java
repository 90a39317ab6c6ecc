/*
 * An enemy that walks toward a randomly chosen living player, lunges when close, hacks at active
 * barricades in range, and dies or gibs when damaged. The constructor wires and commits its
 * components once, and init resets them for each pooled reuse. The state field (SHUFFLING,
 * LUNGING, ATTACKING_BARRICADE, DEAD) is driven in update's PROCESS phase and by frame events of
 * the lunge animation, which land strikes and play sounds. damage pays the originating player and
 * switches to DEAD; kill schedules removal and returns the zombie through the release callback.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;
import common.sound.SoundManager;

import zombie.game.component.AARectRegistrarComponent;
import zombie.game.component.AnimatedRotatedRenderable;
import zombie.game.component.BasicMoverComponent;
import zombie.game.component.BoundingRepellantRegistrarComponent;
import zombie.game.component.BoundingRepellantSystem;
import zombie.game.component.PathfindingComponent;
import zombie.game.component.PausableComponent;
import zombie.game.component.SplashDamageRegistrator;
import zombie.game.component.StandardActuator;
import zombie.game.component.ZombieKillSwitch;
import zombie.game.factory.PlayerFactory;
import zombie.lib.GlobalElapsedTimeProvider;
import zombie.maths.Line;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.EventingLoopingAnimationSequence;
import zombie.renderer.IRenderer;
import zombie.renderer.LoopingAnimationSequence;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.world.IKillable;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.ISplashDamageManager;
import zombie.world.ISplashDamageReceiver;
import zombie.world.PooledObject;

public class Zombie extends UpdateableGameObject implements IShootable,
		ISplashDamageReceiver, PooledObject<Zombie>, IKillable {

	/**
	 * update's switch has no ATTACKING_BARRICADE case, so that state ends only through the lunge
	 * strike event or retargeting.
	 */
	private static final int ATTACKING_BARRICADE = 4;
	private static final int DEAD = 3;
	private static final int LUNGING = 1;
	/**
	 * Rewards are in USD paid to the originator: POINTS_PER_HIT per point of health actually
	 * removed, plus POINTS_PER_KILL or POINTS_PER_GIB on the killing blow.
	 */
	private static final int POINTS_PER_GIB = 150;
	private static final int POINTS_PER_HIT = 7;
	private static final int POINTS_PER_KILL = 50;
	private static final int SHUFFLING = 0;
	public static final int SIZE = 50;
	private float health;
	private Processable<Zombie> releaseCallback;
	private int state;
	private Barricade targetBarricade;
	private Vector2 targetLocation;
	private Player targetPlayer;
	private final Vector2 softIntendedDirection = new Vector2();
	private final Vector2 spawnLocation = new Vector2();

	/**
	 * Scratch buffer that getLiveTarget fills with live players; it has room for two.
	 */
	private final Player[] players = new Player[2];
	private final Runnable onDeath = new Runnable() {

		@Override
		public void run() {
			// This is the death sequence's callback. damage pauses only the rect and motion
			// components, so the bounding component stays active until this runs.
			boundingController.setPaused(true);
		}
	};
	private final Runnable onLungeStrike = new Runnable() {

		@Override
		public void run() {
			if (state == LUNGING) {
				// The strike is a ray from the zombie along its intended direction, scaled by 0.3
				// * SIZE (15 units for a unit direction). Only a Player hit takes 1 damage.
				Line toTrace = mathsLib.getTempLine(getLocationByRef(),
						mathsLib.tempVec(getIntendedDirectionByRef())
								.MultiplyBy(Zombie.SIZE * 0.3f));
				ILevelTracer.HitQuery result = tracer.shootRay(toTrace, 2);
				if (result != null && result.objectHit instanceof Player) {
					((Player) result.objectHit).dealDamage(1);
				}
			} else if (state == ATTACKING_BARRICADE) {
				// Each strike event damages the barricade once; when it goes inactive, the zombie
				// walks again toward its unchanged pathfinding target.
				targetBarricade.damage();
				if (!targetBarricade.isActive()) {
					state = SHUFFLING;
					motionController.setPaused(false);
					renderable.playSequence(walkSequence);
				}
			}
		}
	};
	private final Runnable swipesound = new Runnable() {

		@Override
		public void run() {
			// Plays on roughly one swipe in four, as decided by mathsLib.oneInFour.
			if (mathsLib.oneInFour()) {
				soundManager.playRandomSound(soundManager.ZOMBIE_ATTACK);
			}
		}
	};
	private final Runnable wooshsound = new Runnable() {

		@Override
		public void run() {
			if (mathsLib.oneInFour()) {
				soundManager.playRandomSound(soundManager.ZOMBIE_SWIPES);
			}
		}
	};

	private final GibManager gibManager;
	private final DecalManager decalManager;
	private final BarricadeManager barricadeManager;
	private final PlayerFactory playerFactory;
	private final MathsLibrary mathsLib;
	private final ILevelTracer tracer;
	private final GlobalElapsedTimeProvider provider;
	private final IObjectManager objectManager;
	private final PausableComponent rectController;
	private final PathfindingComponent finder;
	private StandardActuator actuator;
	private final PausableComponent motionController;
	private final ZombieKillSwitch killSwitch;
	private LoopingAnimationSequence walkSequence;
	private EventingLoopingAnimationSequence lungeSequence;
	private PlayOnceAnimationSequence deathSequence;
	private final SoundManager soundManager;
	private AnimatedRotatedRenderable renderable;

	private final PausableComponent boundingController;

	@Inject
	public Zombie(GibManager gibManager, DecalManager decalManager,
			MathsLibrary mathsLib, PlayerFactory playerFactory,
			AARectRegistrarComponent registrar,
			BarricadeManager barricadeManager, PathfindingComponent finder,
			AnimationLibraryManager animationLibrary,
			SoundManager soundManager, GlobalElapsedTimeProvider provider,
			IRenderer renderer, ISplashDamageManager splasher,
			BoundingRepellantSystem bounder, ILevelTracer tracer,
			IObjectManager objectManager) {
		this.gibManager = gibManager;
		this.decalManager = decalManager;
		this.barricadeManager = barricadeManager;
		this.playerFactory = playerFactory;
		this.mathsLib = mathsLib;
		this.tracer = tracer;
		this.provider = provider;
		this.objectManager = objectManager;

		registrar.initialise(this, new Vector2(Zombie.SIZE / 2f,
				Zombie.SIZE / 2f), 4);
		rectController = new PausableComponent(registrar);
		addUpdatable(rectController);

		this.finder = finder;
		this.finder.Initialise(this);
		addUpdatable(finder);

		actuator = new StandardActuator(this, 10f, 0.8f);
		addUpdatable(actuator);

		BasicMoverComponent component = new BasicMoverComponent(this, mathsLib);
		motionController = new PausableComponent(component);
		addUpdatable(motionController);

		killSwitch = new ZombieKillSwitch(this);
		addUpdatable(killSwitch);

		walkSequence = new LoopingAnimationSequence(
				animationLibrary.getSequence("zombie_walk"));

		// The lunge loop fires events keyed 3 and 8 for sounds and 17 for the strike, so strike
		// timing follows the lunge frame rate.
		lungeSequence = new EventingLoopingAnimationSequence(
				animationLibrary.getSequence("zombie_lunge"),
				new EventingLoopingAnimationSequence.Event(17, onLungeStrike),
				new EventingLoopingAnimationSequence.Event(3, swipesound),
				new EventingLoopingAnimationSequence.Event(8, wooshsound));

		deathSequence = new PlayOnceAnimationSequence(
				animationLibrary.getSequence("zombie_diea"), onDeath);

		this.soundManager = soundManager;

		renderable = new AnimatedRotatedRenderable(Zombie.SIZE, Zombie.SIZE,
				provider, this, renderer);
		renderable.useMaxZ = true;
		addUpdatable(renderable);

		boundingController = new PausableComponent(
				new BoundingRepellantRegistrarComponent(getLocationByRef(),
						getVelocityByRef(), bounder));
		addUpdatable(boundingController);
		
		addUpdatable(new SplashDamageRegistrator(this, this, splasher));

		commitUpdatables();
	}

	public void init(Vector2 location, float health, float speed) {
		super.init();
		// Needs at least one player from playerFactory; with none alive, the first player is
		// returned.
		targetPlayer = getLiveTarget();
		// This holds the player's location by reference, so the range check follows the player as
		// it moves.
		targetLocation = targetPlayer.getLocationByRef();
		finder.setTarget(targetLocation);
		spawnLocation.initialise(location);
		getLocationByRef().initialise(location);
		getVelocityByRef().initialise(0f, 0f);

		renderable.playSequence(walkSequence);
		walkSequence.prepare(provider.get());

		this.health = health;
		// Example: speed 1.5 gives walk 27 and lunge 22.5 frames per second, and actuator max
		// speed 15. The lunge rate is capped at 40, so speeds above about 2.67 lunge no faster.
		walkSequence.frameRate = 18f * speed;
		walkSequence.frameRateOverride = 18f * speed;
		lungeSequence.frameRate = 15f * speed;
		lungeSequence.frameRate = Math.min(40f, lungeSequence.frameRate);
		actuator.setMaxSpeed(10f * speed);
		state = SHUFFLING;
		acceleration = 1400f;
		// Unpauses every component paused on death and resets the kill switch, because a pooled
		// zombie may have died in its previous use.
		motionController.setPaused(false);
		rectController.setPaused(false);
		boundingController.setPaused(false);
		renderable.useMaxZ = true;
		killSwitch.reset(getLocationByRef());
	}

	public float health() {
		return health;
	}

	@Override
	public void damage(Vector2 incidentVec, int amount, Player originator) {
		// damageTaken counts only health down to zero. For example, health 5 hit for 20 gives 5,
		// which pays 35 USD.
		float oldHealth = health;
		health -= amount;
		float damageTaken = oldHealth - Math.max(0f, health);

		// Health still drops on a corpse, but a corpse pays nothing and cannot die twice.
		if (state == DEAD) {
			return;
		} else {
			if (originator != null) {
				originator.getInventory().addUSD((int) (Zombie.POINTS_PER_HIT * damageTaken));
			}
			if (health <= 0f) {
				state = DEAD;
				if (originator != null) {
					originator.tracker.zombieKilled();
				}
				rectController.setPaused(true);
				motionController.setPaused(true);
				renderable.useMaxZ = false;
				alive = false;
				// Overkill past -10 gibs: health 5 hit for 20 reaches -15, pays 150 and calls kill
				// at once, with no death animation. Otherwise it pays 50 and plays the death
				// animation at a random facing.
				if (health < -10f) {
					if (originator != null) {
						originator.getInventory().addUSD(Zombie.POINTS_PER_GIB);
					}
					kill();
					gibManager.spawnGibs(4, getLocationByRef(), incidentVec);
				} else {
					if (originator != null) {
						originator.getInventory().addUSD(Zombie.POINTS_PER_KILL);
					}
					renderable.azimuth = mathsLib.randomUnitVector().azimuth();
					renderable.playSequence(deathSequence);
					soundManager.playRandomSound(soundManager.ZOMBIE_DIE);
				}
			}
		}
	}

	@Override
	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		// Components run before this logic, so pauses set here first affect those components on
		// the next update.
		super.update(phase, tickDelta);

		if (phase == PhasedUpdatable.PHASE.PROCESS) {
			// When the target dies, a living zombie retargets and any lunge or barricade attack is
			// abandoned; a corpse stays down.
			if (state != DEAD && !targetPlayer.alive) {
				targetPlayer = getLiveTarget();
				finder.setTarget(targetPlayer.getLocationByRef());
				targetLocation = targetPlayer.getLocationByRef();
				state = SHUFFLING;
				renderable.playSequence(walkSequence);
				motionController.setPaused(false);
			}
			// In range means within about 26.5 units (the square root of 700) of the target;
			// comparing squared distances avoids a square root.
			boolean inRange = Vector2.distanceSquared(getLocationByRef(),
					targetLocation) < 700f;

			switch (state) {
			case SHUFFLING:

				// Adding the new direction and renormalising turns the facing gradually: facing
				// east with intent north gives northeast after one tick. The vector is not reset
				// in init, so a reused zombie starts with its old facing.
				if (getIntendedDirectionByRef().lengthSquared() > 0f) {
					softIntendedDirection.Add(getIntendedDirectionByRef());
					softIntendedDirection.Normalise();
				}
				renderable.azimuth = softIntendedDirection.azimuth();
				if (inRange) {
					renderable.playSequence(lungeSequence);
					state = LUNGING;
					motionController.setPaused(true);
				} else {
					// Barricades are checked only when no player is in range.
					Barricade barricade = barricadeManager
							.inRangeOfActiveBarricade(getLocationByRef());
					if (barricade != null) {
						targetBarricade = barricade;

						renderable.playSequence(lungeSequence);
						// Backdates the lunge start by up to 30000 time units, so zombies at one
						// barricade strike out of step.
						lungeSequence.prepare(provider.get()
								- mathsLib.random(30000));
						renderable.azimuth = mathsLib.aToBVec(
								getLocationByRef(),
								barricade.getLocationByRef()).azimuth();
						state = ATTACKING_BARRICADE;
						motionController.setPaused(true);
					}
				}
				break;

			case LUNGING:
				// While lunging, the zombie faces its raw intended direction rather than the
				// smoothed one.
				renderable.azimuth = getIntendedDirectionByRef().azimuth();
				if (!inRange) {
					state = SHUFFLING;
					renderable.playSequence(walkSequence);
					motionController.setPaused(false);
				}
				break;

			case DEAD:
				break;
			}

		}
	}

	/**
	 * Picks one live player at random, using mathsLib.random(liveCount) as an index. With no live
	 * players it returns the first player, and update then retargets on every PROCESS tick while
	 * that player stays dead.
	 */
	private Player getLiveTarget() {
		int liveCount = 0;
		for (Player player : playerFactory.getPlayers()) {
			if (player.alive) {
				players[liveCount++] = player;
			}
		}

		return liveCount > 0 ? players[mathsLib.random(liveCount)]
				: playerFactory.getPlayers()[0];
	}

	@Override
	public void handleBullet(Vector2 bulletDirection, Vector2 hitPoint,
			int damage, Player originator) {
		// Damage is applied before the blood decal, so kill and rewards happen first.
		damage(bulletDirection, damage, originator);
		if (originator != null) {
			originator.tracker.shotOnTarget();
		}
		// tempA is the same scratch vector that ZombieSpawnArea.getRandomSpawnPoint returns, so a
		// spawn point held across this call would be overwritten.
		Vector2 tempTangent = mathsLib.tempA;
		// Spray direction is the bullet direction plus a sideways term: its cross vector scaled by
		// 0.4 * randomNormalised(). The decal starts 15 times that vector past the hit point and
		// flies at 250 plus random(100) times it.
		bulletDirection.getCross(tempTangent);
		tempTangent.MultiplyBy(mathsLib.randomNormalised() * 0.4f);

		Vector2 tempVec = mathsLib.tempB;
		tempVec.initialise(bulletDirection).Add(tempTangent);

		Vector2 pushVec = mathsLib.tempC;
		pushVec.initialise(tempVec).MultiplyBy(15f);

		Vector2 tempOrigin = mathsLib.tempD;
		tempOrigin.initialise(hitPoint).Add(pushVec);

		// Bigger hits make bigger stains: random(damage) + 10, clamped to 70.
		float size = mathsLib.random(damage) + 10;

		if (size > 70f) {
			size = 70f;
		}
		decalManager.spawnDecal(decalManager.blood, tempOrigin,
				tempVec.MultiplyBy(mathsLib.random(100) + 250), size, 0.5f,
				8f);
		// Pain sound plays when random(10) is a multiple of 3.
		if (mathsLib.random(10) % 3 == 0) {
			soundManager.playRandomSound(soundManager.ZOMBIE_PAIN, 0.5f);
		}
	}

	/**
	 * This reads health, not the alive flag; both change on lethal damage, but init sets alive
	 * while health comes from its argument.
	 */
	public boolean isAlive() {
		return this.health > 0f;
	}

	@Override
	public void setReleaseCallback(Processable<Zombie> callback) {
		this.releaseCallback = callback;
	}

	@Override
	public void kill() {
		this.objectManager.scheduleRemove(this);
		// The pool must have set releaseCallback before kill runs.
		this.releaseCallback.Process(this);
	}
}
