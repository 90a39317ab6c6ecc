/*
 * A pooled projectile that speeds up along a fixed direction, leaves smoke decals behind it and
 * explodes on its first collision. init resets position, direction, velocity and timers for each
 * reuse. update adds ramping thrust in the PROCESS phase and then lets the base class run the
 * renderable and physics components. The physics component reports hits to HandleCollisionWith,
 * which deals splash damage and spawns an explosion. It then calls kill, which schedules removal
 * and hands the missile back through the release callback that the pool set.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;

import laststand.common.R;

import zombie.game.component.EventDrivenPhysicsComponent;
import zombie.game.component.RenderableComponent;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.PooledObject;
import zombie.world.SplashDamageManager;

public class RPGMissile extends UpdateableGameObject implements
		EventDrivenPhysicsComponent.OnCollisionEvent, PooledObject<RPGMissile> {

	private static final int DAMAGE = 50;
	private static final float DAMAGE_RADIUS = 80f;
	private static final float DAMAGE_RADIUS_SQUARED = DAMAGE_RADIUS
			* DAMAGE_RADIUS;
	private static final float MAX_ACCELERATION = 2000f;
	private static final float SMOKE_INTERVAL = 0.05f;
	private static final float TIME_TO_MAX_SPEED = 0.7f;
	/**
	 * ACCEL_ROOT squared equals MAX_ACCELERATION, so scaling the ramp fraction by it and squaring
	 * makes thrust grow quadratically from 0 to 2000 over TIME_TO_MAX_SPEED.
	 */
	private static final float ACCEL_ROOT = (float) Math
			.sqrt(MAX_ACCELERATION);

	private Processable<RPGMissile> callback;
	private float timeSinceSmoke;
	private float timeSinceSpawn;
	private Vector2 unitDirection = new Vector2();

	private final ExplosionManager exploder;
	private final SplashDamageManager splasher;
	private final DecalManager decal;
	private final MathsLibrary mathsLib;
	private final IObjectManager objectManager;
	private TexturedQuad renderable;

	@Inject
	public RPGMissile(TextureLibrary texLib, IRenderer renderer,
			ILevelTracer tracer, MathsLibrary mathsLib,
			SplashDamageManager splasher, ExplosionManager exploder,
			DecalManager decal, IObjectManager objectManager) {
		this.exploder = exploder;
		this.splasher = splasher;
		this.decal = decal;
		this.mathsLib = mathsLib;
		this.objectManager = objectManager;

		renderable = new TexturedQuad(
				texLib.allocateTexture(R.drawable.texture_projectile),
				getLocationByRef(), 8f, 16f);
		addUpdatable(new RenderableComponent(renderable, this, renderer));
		addUpdatable(new EventDrivenPhysicsComponent(this, tracer,
				mathsLib, this, 5));
		commitUpdatables();
	}

	public void init(Vector2 location, Vector2 direction, Player owner) {
		unitDirection.initialise(direction);
		getLocationByRef().initialise(location);
		// Launch speed is 10 times the length of direction, and the sprite is turned to face that
		// velocity.
		getVelocityByRef().initialise(direction).MultiplyBy(10f);
		renderable.azimuth = getVelocityByRef().azimuth();
		timeSinceSpawn = 0f;
		timeSinceSmoke = 0f;
		myPlayer = owner;
	}

	@Override
	public boolean HandleCollisionWith(ILevelTracer.HitQuery query) {
		splasher.dealSplashDamage(getLocationByRef(),
				DAMAGE_RADIUS_SQUARED, DAMAGE, myPlayer);
		exploder.spawnExplosion(getLocationByRef(), 65f);
		kill();
		return true;
	}

	@Override
	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		if (phase == PhasedUpdatable.PHASE.PROCESS) {
			timeSinceSpawn = timeSinceSpawn + tickDelta;
			float accelPoint = Math.min(1f, timeSinceSpawn
					/ TIME_TO_MAX_SPEED);
			accelPoint *= ACCEL_ROOT;

			// Worked example: at 0.35 s the fraction is 0.5, so acc is 0.25 * 2000 = 500 per
			// second times tickDelta. From 0.7 s onward it stays at 2000 * tickDelta.
			float acc = accelPoint * accelPoint * tickDelta;
			Vector2 tempVec = mathsLib.scaleVec(unitDirection, acc);
			getVelocityByRef().Add(tempVec);

			timeSinceSmoke += tickDelta;
			if (timeSinceSmoke > SMOKE_INTERVAL) {
				// Reuses the scratch vector from scaleVec so the smoke drifts backwards at speed
				// 10, opposite the current velocity.
				tempVec.initialise(getVelocityByRef()).Normalise().negate()
						.MultiplyBy(10f);
				decal.spawnDecal(decal.smoke, getLocationByRef(), tempVec, 15f, 0.5f, 3f);
				timeSinceSmoke = 0f;
			}
		}

		super.update(phase, tickDelta);
	}

	public void kill() {
		objectManager.scheduleRemove(this);
		// setReleaseCallback must have been called before kill, because callback is only assigned
		// there.
		callback.Process(this);
	}

	@Override
	public void setReleaseCallback(Processable<RPGMissile> callback) {
		this.callback = callback;
	}
}
