/*
 * Runs a callback once, on the first process-phase tick after start on which the accumulated time
 * exceeds the delay. Calling start again rearms the timer and restarts the count.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;

public class TimerEventRaisingComponent implements PhasedUpdatable
{
	private boolean started;
	private float elapsed;

	private Runnable callback;
	private final float delay;

	public TimerEventRaisingComponent(Runnable callback, float delay)
	{
		this.callback = callback;
		this.delay = delay;
	}

	public void start()
	{
		started = true;
		elapsed = 0;
	}

	@Override
	public void update(float tickDelta)
	{
		if (started)
		{
			// The test is strictly greater: with a delay of 1 and ticks of 0.5, it fires on the
			// third tick, not the second.
			elapsed += tickDelta;
			if (elapsed > delay)
			{
				//prevent reentrancy, we only want to fire once
				elapsed = 0;
				// The state is cleared before the callback runs, so a callback that calls start
				// rearms the timer instead of having that undone.
				started = false;
				callback.run();
			}
		}
	}

	@Override
	public PHASE getRunPhase()
	{
		return PHASE.PROCESS;
	}

}
