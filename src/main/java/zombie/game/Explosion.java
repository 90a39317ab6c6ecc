/*
 * Explosion is a pooled, one-shot explosion animation. The constructor creates a 40 by 40 animated
 * renderable and a play-once sequence at 10 frames per second. Each init places the explosion and
 * restarts that sequence. When the sequence ends, onAnimated schedules removal and returns the
 * explosion to its pool through the release callback.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;

import zombie.game.component.AnimatedRotatedRenderable;
import zombie.lib.GlobalElapsedTimeProvider;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IRenderer;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.world.IObjectManager;
import zombie.world.PooledObject;

public class Explosion extends UpdateableGameObject implements PooledObject<Explosion> {

	private Processable<Explosion> callback;
	private AnimatedRotatedRenderable renderable;
	/**
	 * Runs when the play-once sequence finishes; the release callback must be set by then.
	 */
	private final Runnable onAnimated = new Runnable() {
		@Override
		public void run() {
			objectManager.scheduleRemove(Explosion.this);
			callback.Process(Explosion.this);
		}
	};

	private PlayOnceAnimationSequence sequence;
	private final MathsLibrary mathsLib;
	private final IObjectManager objectManager;

	@Inject
	public Explosion(IRenderer renderer, GlobalElapsedTimeProvider timer,
			AnimationLibraryManager library, MathsLibrary mathsLib,
			IObjectManager objectManager) {
		this.mathsLib = mathsLib;
		this.objectManager = objectManager;
		renderable = new AnimatedRotatedRenderable(40, 40, timer, this, renderer);
		addUpdatable(renderable);

		AnimationLibraryManager.AnimationSequence frames = library.getSequence("effect_explosion");
		// One sequence object is built here and replayed on every reuse of this explosion.
		sequence = new PlayOnceAnimationSequence(frames, onAnimated);
		sequence.frameRate = 10;

		commitUpdatables();
	}

	/**
	 * This overload does not change size or rotation, so the values left from an earlier
	 * init(location, size) carry over.
	 */
	public void init(Vector2 location) {
		setLocation(location);

		renderable.playSequence(sequence);
	}

	public void init(Vector2 location, float size) {
		setLocation(location);

		// A random unit vector gives each spawn a random rotation.
		renderable.azimuth = mathsLib.randomUnitVector().azimuth();
		renderable.playSequence(sequence);
		renderable.quad.setSize(size, size);
	}

	@Override
	public void setReleaseCallback(Processable<Explosion> callback) {
		this.callback = callback;
	}

}
