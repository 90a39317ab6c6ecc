/*
 * Contract for spawning zombies and for counting spawned and living zombies.
 */
package zombie.world;

import zombie.maths.Vector2;

public interface ZombieManager
{
	int numSpawnedZombies();

	void resetSpawnCount();

	int numZombiesAlive();

	boolean zombiesAlive();

	void doSpawn(Vector2 location, int health, float speed);
}
