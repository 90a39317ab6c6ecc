/*
 * Wraps a PhasedUpdatable so that it runs at most once per interval, and reports the wrapped
 * instance's phase so the wrapper lands in the same phase list.
 */
package zombie.game;

import zombie.maths.MathsLibrary;

public class RunEveryNSecondsUpdatable<T extends PhasedUpdatable> implements
		PhasedUpdatable {

	private final T instance;
	private final float interval;
	private float timeTillNextUpdate;

	public RunEveryNSecondsUpdatable(MathsLibrary maths, T instance,
			float interval) {
		this.instance = instance;
		this.interval = interval;
		// A random first delay from maths.random(5) puts many wrappers out of step with each
		// other.
		this.timeTillNextUpdate = maths.random(5);
	}

	public void immediateUpdate() {
		timeTillNextUpdate = 0f;
	}

	@Override
	public PHASE getRunPhase() {
		return instance.getRunPhase();
	}

	@Override
	public void update(float tickDelta) {
		timeTillNextUpdate -= tickDelta;
		if (timeTillNextUpdate <= 0f) {
			timeTillNextUpdate = interval;
			// Passes only the current tickDelta, not the time accumulated since the last run.
			instance.update(tickDelta);
		}
	}
}
