/*
 * Chooses spawn positions by picking a spawn area at random and asking it for a random point
 * inside.
 */
package zombie.world;

import com.google.inject.Inject;

import zombie.game.ZombieSpawnArea;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;

public class RandomSpawnStrategy implements SpawnStrategy {
	private final ZombieSpawnArea[] spawnPoints;
	private final MathsLibrary mathsLib;
	
	@Inject
	public RandomSpawnStrategy(LevelData level, MathsLibrary mathsLib) {
		// Copies the spawners into a new array once, so later changes to `level.spawners` are not
		// seen.
		spawnPoints = level.spawners.toArray(new ZombieSpawnArea[0]);
		this.mathsLib = mathsLib;
	}
	
	@Override
	public Vector2 getSpawnPoint() {
		return spawnPoints[mathsLib.random(spawnPoints.length)].getRandomSpawnPoint();
	}
}
