/*
 * DestructibleBarricade is a textured obstacle that blocks movement and blows up at the first
 * round start after a chosen round. The constructor subscribes to ROUND_START. initialise places
 * and sizes the quad, then adds the rectangle and repellant components. update draws the quad in
 * the RENDER phase. The listener spawns an explosion, plays a sound, schedules removal and
 * unsubscribes.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;
import common.sound.SoundManager;

import laststand.common.R;

import stdlib.EventBus;

import zombie.game.component.AARectRegistrarComponent;
import zombie.game.component.BoundingRepellantRegistrarComponent;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IObjectManager;

public class DestructibleBarricade extends UpdateableGameObject {

	private int explodeAtRound;

	private final Processable<Object> onRoundStart = new Processable<Object>() {
		@Override
		public void Process(Object param) {
			// The ROUND_START payload must be an Integer, or the cast throws ClassCastException.
			int roundNumber = ((Integer) param);
			// The comparison is strict, so explodeAtRound 3 explodes at the start of round 4.
			if (roundNumber > explodeAtRound) {
				exploder.spawnExplosion(getLocationByRef(), 100);
				soundManager.playSound(soundManager.SMALL_EXPLOSION);
				objectManager.scheduleRemove(DestructibleBarricade.this);
				// Once gone, later rounds no longer reach it.
				eventBus.unregisterForEvent(EventBus.Event.ROUND_START, this);
			}
		}
	};

	private final TexturedQuad quad;
	private final TextureLibrary texLib;
	private final IRenderer renderer;
	private final AARectRegistrarComponent rect;
	private final BoundingRepellantRegistrarComponent bounder;
	private final IObjectManager objectManager;
	private final ExplosionManager exploder;
	private final SoundManager soundManager;
	private final EventBus eventBus;

	@Inject
	public DestructibleBarricade(TexturedQuad quad, TextureLibrary texLib,
			IRenderer renderer, AARectRegistrarComponent rect,
			BoundingRepellantRegistrarComponent repeller, EventBus eventBus,
			IObjectManager objectManager, ExplosionManager exploder,
			SoundManager soundManager) {
		this.quad = quad;
		this.texLib = texLib;
		this.renderer = renderer;
		this.rect = rect;
		this.bounder = repeller;
		this.objectManager = objectManager;
		this.exploder = exploder;
		this.soundManager = soundManager;
		this.eventBus = eventBus;

		// Registration happens at construction, so initialise should run before the next
		// ROUND_START. Until it does, explodeAtRound is 0 and any positive round triggers the
		// explosion.
		eventBus.registerForEvent(EventBus.Event.ROUND_START, onRoundStart);
	}

	public void initialise(Vector2 location, Vector2 size, Vector2 direction,
			int explodeAtRound) {
		getLocationByRef().initialise(location);
		this.explodeAtRound = explodeAtRound;

		// The quad is given the caller's location vector, not the barricade's own location object.
		quad.location = location;
		quad.setSize(size.values[0], size.values[1]);
		quad.setTexture(texLib.allocateTexture(R.drawable.texture_barricade));
		quad.azimuth = direction.azimuth();

		rect.initialise(this, size, 2);
		addUpdatable(rect);
		bounder.initialise(getLocationByRef(), getVelocityByRef());
		addUpdatable(bounder);
		commitUpdatables();
	}

	@Override
	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		super.update(phase, tickDelta);

		// The quad is queued for drawing here directly, since no render component is attached.
		if (phase == PhasedUpdatable.PHASE.RENDER) {
			renderer.addForDraw(quad);
		}
	}
}
