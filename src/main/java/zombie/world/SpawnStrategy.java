/*
 * Supplies the position where the next spawn should appear.
 */
package zombie.world;

import zombie.maths.Vector2;

public interface SpawnStrategy {
	public Vector2 getSpawnPoint();
}
