/*
 * Re-registers the parent's location and velocity with the shared BoundingRepellantSystem in each
 * pre-process phase, because that system forgets its entries after every update.
 */
package zombie.game.component;

import com.google.inject.Inject;

import zombie.game.PhasedUpdatable;
import zombie.maths.Vector2;

public class BoundingRepellantRegistrarComponent implements PhasedUpdatable {

    private final BoundingRepellantSystem system;
    private BoundingRepellantSystem.LocationVelocityTuple tuple;

    @Inject
    public BoundingRepellantRegistrarComponent(BoundingRepellantSystem system) {
        this.system = system;
    }

    public BoundingRepellantRegistrarComponent(Vector2 parentLocation, Vector2 parentVelocity, BoundingRepellantSystem system) {
        this(system);
        initialise(parentLocation, parentVelocity);
    }

    public void initialise(Vector2 parentLocation, Vector2 parentVelocity) {
        // Holds the caller's vectors by reference so the system can steer the parent's own
        // velocity; this must run before update.
        tuple = new BoundingRepellantSystem.LocationVelocityTuple(parentLocation, parentVelocity);
    }

    @Override
    public void update(float tickDelta) {

        system.registerBounding(tuple);
    }

    @Override
    public PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PRE_PROCESS;
    }
}
