/*
 * Picks a zombie spawn point from the level's spawn areas that no player can currently see,
 * favouring the nearest. A single pass tracks the closest and second-closest hidden areas by
 * squared distance to the nearest player. The result is one of those two chosen at random, or the
 * only hidden area, or the first area when every area is visible.
 */
package zombie.world;

import com.google.inject.Inject;

import zombie.game.ZombieSpawnArea;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;

public class ClosestInvisibleSpawnStrategy implements SpawnStrategy {
    private final ZombieSpawnArea[] spawnPoints;
    private final VisibilityQueryManager visMan;
    private final MathsLibrary mathsLib;

    @Inject
    public ClosestInvisibleSpawnStrategy(LevelData level, VisibilityQueryManager visMan,
                                         MathsLibrary randomLib) {
        spawnPoints = level.spawners.toArray(new ZombieSpawnArea[0]);
        this.visMan = visMan;
        this.mathsLib = randomLib;
    }

    @Override
    public Vector2 getSpawnPoint() {
        float closest = Float.MAX_VALUE;
        float secondClosest = Float.MAX_VALUE;
        ZombieSpawnArea closestArea = null;
        ZombieSpawnArea secondClosestArea = null;
        for (ZombieSpawnArea spawnArea : spawnPoints) {
            if (!visMan.isVisible(spawnArea.getBoundaries())) {
                float distanceSquared = visMan.getSquaredDistanceToClosestPlayer(spawnArea.getLocation());
                if (distanceSquared < closest) {
                    // The old closest area drops to second place; because the comparison is
                    // strict, a tie keeps the earlier area in front.
                    secondClosest = closest;
                    secondClosestArea = closestArea;
                    closest = distanceSquared;
                    closestArea = spawnArea;
                } else if (distanceSquared < secondClosest) {
                    secondClosest = distanceSquared;
                    secondClosestArea = spawnArea;
                }
            }
        }

        // This fallback to the first area is used when every area is visible; an empty spawner
        // list throws here.
        ZombieSpawnArea resultArea = spawnPoints[0];
        if (closestArea != null) {
            resultArea = closestArea;
            if (secondClosestArea != null) {
                // An even value from random(100) picks the second-closest area; otherwise the
                // closest one stays.
                if (mathsLib.random(100) % 2 == 0) {
                    resultArea = secondClosestArea;
                }
            }
        }

        return resultArea.getRandomSpawnPoint();
    }
}
