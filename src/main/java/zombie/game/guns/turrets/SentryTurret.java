/*
 * Runs a player-owned, pooled turret that shoots zombies along its current facing until its
 * ammunition runs out, then explodes. The constructor wires components so the aimer and the lid
 * texture share the object's direction vector, which the firing ray also reads. initialise must
 * run for each deployment to place it, set its facing and reset its ammunition. In the PROCESS
 * phase the components update first, then a ray is traced and at most one bullet is fired per
 * update. die schedules removal, notifies the release callback, spawns an explosion and deals
 * splash damage credited to the owner.
 */
package zombie.game.guns.turrets;

import com.google.inject.Inject;

import common.lib.Processable;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.ExplosionManager;
import zombie.game.PhasedUpdatable;
import zombie.game.Player;
import zombie.game.UpdateableGameObject;
import zombie.game.Zombie;
import zombie.game.component.BoundingRepellantRegistrarComponent;
import zombie.game.component.LaserComponent;
import zombie.game.component.TexturedQuadComponent;
import zombie.maths.Vector2;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.PooledObject;
import zombie.world.SplashDamageManager;

public class SentryTurret extends UpdateableGameObject implements PooledObject<SentryTurret> {

	private static final float SIZE = 30;
	private final IObjectManager objectManager;
	private final ILevelTracer tracer;
	private int ammunition;
	private float timeSinceBeep;
	private Processable<SentryTurret> callback;
	private final SoundManager soundManager;
	private final ExplosionManager exploder;
	private Player owner;
	private final AimingComponent aimer;
	private float timeSinceShot;
	private final SplashDamageManager splasher;
	private final TexturedQuadComponent base;

	@Inject
	public SentryTurret(IObjectManager objectManager, ILevelTracer tracer, SoundManager soundManager, TexturedQuadComponent base, TexturedQuadComponent turret, LaserComponent laser,
			AimingComponent aimer, ExplosionManager exploder, BoundingRepellantRegistrarComponent repeller, SplashDamageManager splasher) {
		super();
		this.objectManager = objectManager;
		this.tracer = tracer;
		this.soundManager = soundManager;
		this.exploder = exploder;
		this.splasher = splasher;

		// Default facing of (0, -1); each deployment replaces it in initialise.
		aimer.Initialise(this, getDirectionByRef(), new Vector2(0, -1));
		this.aimer = aimer;
		addUpdatable(aimer);

		repeller.initialise(getLocationByRef(), getVelocityByRef());
		addUpdatable(repeller);

		laser.Initialise(this, R.drawable.texture_blue);
		addUpdatable(laser);

		this.base = base;
		base.Initialise(R.drawable.texture_turret_base, getLocationByRef(), SIZE, SIZE);
		addUpdatable(base);

		turret.Initialise(R.drawable.texture_turret_lid, getLocationByRef(), SIZE, SIZE);
		turret.setFollow(getDirectionByRef());
		addUpdatable(turret);

		// Must follow every addUpdatable call so the added components take part in updates.
		commitUpdatables();

	}

	public void initialise(Vector2 location, Vector2 direction, Player owner) {
		getLocationByRef().initialise(location);
		// The base keeps the deployment direction, while the lid follows the live direction the
		// aimer rewrites.
		base.setAzimuth(direction.azimuth());
		aimer.Initialise(this, getDirectionByRef(), direction);
		this.owner = owner;
		timeSinceShot = 0;
		// Each shot uses one round, so a deployment fires 150 shots before exploding.
		ammunition = 150;

		soundManager.playSound(soundManager.TURRET_DEPLOY);
	}

	@Override
	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		// Components update first, so the aimer has already moved the direction the ray below
		// uses.
		super.update(phase, tickDelta);
		if (phase == PhasedUpdatable.PHASE.PROCESS) {
			timeSinceShot += tickDelta;
			timeSinceBeep += tickDelta;
			// Replays the deploy sound every 15 time units.
			if (timeSinceBeep > 15) {
				soundManager.playSound(soundManager.TURRET_DEPLOY);
				timeSinceBeep = 0;
			}
			ILevelTracer.HitQuery query = tracer.shootInfiniteRay(getLocationByRef(), getDirectionByRef(), 7);
			if (query != null && query.objectHit instanceof Zombie) {
				final float FIRE_RATE = 0.05f;
				// The check is strictly greater than 0.05, so with tickDelta 0.02 a shot fires
				// every third update (0.06 > 0.05).
				if (timeSinceShot > FIRE_RATE) {
					Zombie hit = (Zombie) query.objectHit;
					// The bullet lands at the zombie's own location, with a value of 1, and is
					// credited to the owner.
					hit.handleBullet(getDirectionByRef(), hit.getLocationByRef(), 1, owner);
					timeSinceShot = 0;
					soundManager.playSound(soundManager.GUN_MP5);

					--ammunition;
					if (ammunition <= 0)
						die();
				}
			}
		}
	}

	private void die() {
		// Removal is only scheduled, so the rest of this update still runs on the object.
		objectManager.scheduleRemove(this);
		// Runs the callback registered through setReleaseCallback, if any, before the explosion.
		if (callback != null)
			callback.Process(this);

		exploder.spawnExplosion(getLocationByRef(), 50);
		soundManager.playSound(soundManager.SMALL_EXPLOSION);

		splasher.dealSplashDamage(getLocationByRef(), 4900, 30, owner);

	}

	@Override
	public void setReleaseCallback(Processable<SentryTurret> callback) {
		this.callback = callback;
	}
}
