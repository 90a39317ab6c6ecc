/*
 * Spawns zombies taken from a pool of 100 and schedules them with the object manager. It counts
 * spawns until resetSpawnCount is called. The number alive is the object manager's count of Zombie
 * instances.
 */
package zombie.world;

import com.google.inject.Inject;

import zombie.game.Zombie;
import zombie.maths.Vector2;

public class ZombieManagerImpl implements ZombieManager
{
	private static final float MAX_CONCURRENT_ZOMBIES = 80;

	private int numSpawnedZombies;
	private final AutoPool<Zombie> zombies;
	private final IObjectManager manager;

	@Inject
	public ZombieManagerImpl(AutoPool.AutoPoolFactory<Zombie> zombieFactory, IObjectManager manager)
	{
		zombies = zombieFactory.getPool(100);
		this.manager = manager;
	}

	@Override
	public int numSpawnedZombies()
	{
		return numSpawnedZombies;
	}

	@Override
	public void resetSpawnCount()
	{
		numSpawnedZombies = 0;
	}

	@Override
	public int numZombiesAlive()
	{
		return manager.instanceCount(Zombie.class);
	}

	@Override
	public boolean zombiesAlive()
	{
		return numZombiesAlive() > 0;
	}

	@Override
	public void doSpawn(Vector2 location, int health, float speed)
	{
		// Spawning is skipped while 80 or more zombies are alive; the int count is compared
		// against a float constant.
		if (!(numZombiesAlive() >= MAX_CONCURRENT_ZOMBIES))
		{
			// If take throws IllegalStateException, the spawn is dropped with a message and the
			// spawn count does not rise.
			try
			{
				Zombie z = zombies.take();
				z.init(location, health, speed);
				manager.scheduleAdd(z);
				numSpawnedZombies++;
			}
			catch (IllegalStateException e)
			{
				System.out.println("No more zombies :(");
			}
		}
	}
}
