/*
 * Keeps registered objects apart by steering their velocities. Each update compares every ordered
 * pair, and when two are closer than the minimum distance it turns the second one's velocity to
 * point directly away from the first while keeping its speed. Registrations last one update only.
 */
package zombie.game.component;

import com.google.inject.Singleton;

import java.util.List;

import zombie.game.PhasedUpdatable;
import zombie.lib.Pair;
import zombie.maths.Vector2;

@Singleton
public class BoundingRepellantSystem implements PhasedUpdatable {

    /**
     * Fixed capacity; more than 300 registrations in one update throws
     * ArrayIndexOutOfBoundsException.
     */
    private final LocationVelocityTuple[] boundaries = new LocationVelocityTuple[300];
    private final Vector2  aToB = new Vector2();
    private int numBoundaries;
    private float minDistanceSq;

    public BoundingRepellantSystem() {
        this.minDistanceSq = 400;
    }

    public BoundingRepellantSystem(float radius, List<Pair<Vector2>> allBounders) {
        initialise(radius, allBounders);
    }

    public void initialise(float radius, List<Pair<Vector2>> allBounders) {
        float diameter = radius * 2;
        // Squared so it can be compared with squared lengths without a square root: radius 10
        // gives diameter 20, which gives 400.
        minDistanceSq = diameter * diameter;
        for (Pair<Vector2> pair : allBounders) {
            registerBounding(new LocationVelocityTuple(pair.first, pair.second));
        }
    }

    @Override
    public PHASE getRunPhase() {
        return PHASE.PRE_PROCESS;
    }

    public void registerBounding(LocationVelocityTuple pair) {
        boundaries[numBoundaries++] = pair;
    }

    @Override
    public void update(float tickDelta) {

        for (int x = 0; x < numBoundaries; x++) {
            LocationVelocityTuple a = boundaries[x];
            for (int y = 0; y < numBoundaries; y++) {
                LocationVelocityTuple b = boundaries[y];
                if (a != b) {
                    aToB.initialise(b.location).Subtract(a.location);
                    float distanceSq = aToB.lengthSquared();
                    // Zero distance is skipped because there is no direction to normalise, so
                    // objects at exactly the same point are not separated.
                    if (distanceSq < minDistanceSq && distanceSq > 0) {
                        // Only the direction changes: speed 5 stays 5. Because both orderings are
                        // visited, each member of a close pair is turned away from the other.
                        b.velocity.initialise(aToB.Normalise().MultiplyBy(b.velocity.Length()));
                    }
                }
            }
        }

        // Clears all registrations, including those added by initialise, so registrars must
        // register again before the next update.
        numBoundaries = 0;
    }

    public static class LocationVelocityTuple {

        private final Vector2 location, velocity;

        public LocationVelocityTuple(Vector2 location, Vector2 velocity) {

            this.location = location;
            this.velocity = velocity;
        }
    }
}
