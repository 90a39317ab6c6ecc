/*
 * Decal is a pooled, short-lived textured quad that drifts, slows down and expires after a set
 * time. The constructor builds the quad once and attaches a render component and a mover
 * component. init reconfigures the decal for each reuse. In the PROCESS phase, update ages the
 * decal and damps its velocity. Once its age passes the duration, update schedules removal and
 * passes the decal to the release callback.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;

import laststand.common.R;

import zombie.game.component.BasicMoverComponent;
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

public class Decal extends UpdateableGameObject implements EventDrivenPhysicsComponent.OnCollisionEvent,
		PooledObject<Decal> {

	private Processable<Decal> callback;
	private float endurance;
	private float timeSinceSpawn;
	private final IObjectManager objectManager;
	private TexturedQuad renderable;

	@Inject
	public Decal(TextureLibrary texLib, MathsLibrary mathsLib,
			IRenderer renderer, IObjectManager objectManager) {
		this.objectManager = objectManager;

		renderable = new TexturedQuad(
				texLib.allocateTexture(R.drawable.texture_red), getLocationByRef(),
				4, 4);
		addUpdatable(new RenderableComponent(renderable, this, renderer));
		addUpdatable(new BasicMoverComponent(this, mathsLib));
		commitUpdatables();
	}

	public void init(TextureLibrary.Texture texture, Vector2 location, Vector2 velocity,
			float size, float duration, float xScale) {
		renderable.setTexture(texture);
		setLocation(location);
		setVelocity(velocity);

		// The width is stretched by xScale and the height is not; for example, size 10 with xScale
		// 1.5 gives a 15 by 10 quad.
		renderable.setSize(size * xScale, size);
		endurance = duration;
		timeSinceSpawn = 0;

		// The quad is turned to face the direction of the starting velocity.
		renderable.azimuth = getVelocityByRef().azimuth();
	}

	@Override
	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		super.update(phase, tickDelta);

		if (phase == PhasedUpdatable.PHASE.PROCESS) {
			timeSinceSpawn += tickDelta;
			// The release callback must have been set before this point.
			if (timeSinceSpawn > endurance) {
				objectManager.scheduleRemove(this);
				callback.Process(this);
			}

			// Each PROCESS tick cuts speed by 20% whatever tickDelta is, so 10 becomes 8, then
			// 6.4.
			getVelocityByRef().MultiplyBy(0.8f);

			// A squared length under 10 (speed below about 3.16) snaps the velocity to zero, so
			// the decal stops instead of creeping.
			if (getVelocityByRef().lengthSquared() < 10) {
				getVelocityByRef().initialise(0, 0);
			}
		}
	}

	@Override
	public boolean HandleCollisionWith(ILevelTracer.HitQuery q) {
		// Returns true for every hit query, whatever it contains.
		return true;
	}

	@Override
	public void setReleaseCallback(Processable<Decal> callback) {
		this.callback = callback;
	}
}
