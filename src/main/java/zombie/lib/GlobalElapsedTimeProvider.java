package zombie.lib;

import zombie.game.Updateable;

/* Accumulates the elapsed time passed in on each update. */
public class GlobalElapsedTimeProvider implements Updateable
{
	/**
	 * A running total with no reset, so it only grows while deltas are non-negative.
	 */
	private float elapsed;

	@Override
	public void update(float tickDelta)
	{
		elapsed += tickDelta;
	}

	public float get()
	{
		return elapsed;
	}
}
