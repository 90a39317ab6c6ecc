/*
 * Keeps running counts of shots fired, shots that hit, and kills. shotOnTarget increments both
 * shot counters, so shotsOnTarget never exceeds shotsFired.
 */
package zombie.game.guns;

/**
 * 
 * For tracking stats for a gun etc.
 * 
 */
public class StatisticsTracker
{
	private int	shotsFired;
	private int	shotsOnTarget;
	private int	zombiesKilled;

	public void zombieKilled()
	{
		zombiesKilled++;
	}

	public void shotOnTarget()
	{
		shotsFired++;
		shotsOnTarget++;
	}

	public void shotOffTarget()
	{
		shotsFired++;
	}

	/**
	 * With 3 hits and 1 miss this returns 3/4 = 0.75. Before any shot, float 0/0 yields NaN.
	 */
	public float getAccuracy()
	{
		return (float) shotsOnTarget / (float) shotsFired;
	}

	public int getZombiesKilled()
	{
		return zombiesKilled;
	}

	public int getShotsFired()
	{
		return shotsFired;
	}

}
