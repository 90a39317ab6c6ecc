/*
 * Wraps another phased component so that it can be switched off without being removed from its
 * object. The wrapper takes the wrapped component's phase and passes ticks through only while it
 * is unpaused.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;

/**
 * Runs the wrapped component in its own phase unless paused. It starts unpaused.
 */
public class PausableComponent implements PhasedUpdatable {
	private final PhasedUpdatable wrapped;
	private boolean paused;

	public PausableComponent(PhasedUpdatable wrapped) {
		this.wrapped = wrapped;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean getPaused() {
		return paused;
	}

	@Override
	public PHASE getRunPhase() {
		// Passing the phase through keeps the wrapper scheduled exactly where the wrapped
		// component would be.
		return wrapped.getRunPhase();
	}

	@Override
	public void update(float tickDelta) {
		// While paused the tick delta is dropped rather than saved, so time spent paused is never
		// caught up later.
		if (!paused) wrapped.update(tickDelta);
	}
}
