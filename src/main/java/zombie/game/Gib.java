/*
 * Gib is a pooled body part that spins and slides to a stop, drops blood decals as it goes and
 * expires after five seconds. The constructor builds the quad once and attaches a render component
 * and a physics mover. Init resets the texture, motion and timers for each reuse. update does all
 * of its work in the PROCESS phase.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;

import zombie.game.component.PhysicsMoverComponent;
import zombie.game.component.RenderableComponent;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IObjectManager;
import zombie.world.PooledObject;

public class Gib extends UpdateableGameObject implements PooledObject<Gib> {

	/**
	 * Seconds between blood decals.
	 */
	private static final float BLOOD_INTERVAL = 0.3f;
	private static final float LIFESPAN = 5;
	private float angularVelocity;
	private float bloodTimer;
	private TexturedQuad quad;
	private Processable<Gib> callback;
	private float timeSinceSpawn;
	private final MathsLibrary mathsLib;
	private final DecalManager decalManager;
	private final IObjectManager objectManager;

	@Inject
	public Gib(MathsLibrary mathsLib, DecalManager decalManager,
			IRenderer renderer, PhysicsMoverComponent mover,
			IObjectManager objectManager) {
		this.mathsLib = mathsLib;
		this.decalManager = decalManager;
		this.objectManager = objectManager;

		// The texture stays null until Init supplies one.
		quad = new TexturedQuad(null, getLocationByRef(), 10, 20);
		addUpdatable(new RenderableComponent(quad, this, renderer));
		mover.Initialise(this);
		addUpdatable(mover);
		commitUpdatables();
	}

	public void Init(TextureLibrary.Texture texture, Vector2 location, Vector2 velocity,
			float angularVelocity) {
		super.init();
		quad.setTexture(texture);
		getLocationByRef().initialise(location);
		getVelocityByRef().initialise(velocity);
		this.angularVelocity = angularVelocity;
		bloodTimer = 0;
		timeSinceSpawn = 0;
	}

	@Override
	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		super.update(phase, tickDelta);

		if (phase == PhasedUpdatable.PHASE.PROCESS) {
			quad.azimuth += angularVelocity * tickDelta;
			// Spin decays at 85% of its value per second; for example, 20 with tickDelta 0.1
			// becomes 20 - 1.7 = 18.3.
			angularVelocity -= angularVelocity * 0.85f * tickDelta;

			// Any value below 1, negative ones included, is snapped to zero.
			if (angularVelocity < 1) {
				angularVelocity = 0;
			}

			// apply basic friction
			getVelocityByRef().Subtract(
					mathsLib.tempVec(getVelocityByRef()).MultiplyBy(0.8f).MultiplyBy(tickDelta));

			// prevent jitter at low speeds
			if (getVelocityByRef().Length() < 1) {
				getVelocityByRef().initialise(0, 0);
			}

			bloodTimer += tickDelta;
			if (bloodTimer > BLOOD_INTERVAL) {
				// Drops a stationary blood decal of size 10, stretched 1.5 wide, that lasts 1
				// second.
				decalManager.spawnDecal(decalManager.blood, getLocationByRef(),
						mathsLib.ZERO, 10, 1.5f, 1);
				// The timer resets to zero rather than subtracting the interval, so any overshoot
				// is discarded.
				bloodTimer = 0;
			}

			timeSinceSpawn += tickDelta;
			if (timeSinceSpawn > LIFESPAN) {
				objectManager.scheduleRemove(this);
				// The release callback must have been set before the lifespan ends.
				callback.Process(this);
			}
		}
	}

	@Override
	public void setReleaseCallback(Processable<Gib> callback) {
		this.callback = callback;
	}
}
