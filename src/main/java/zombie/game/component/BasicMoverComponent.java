package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.maths.MathsLibrary;

/**
 * The most basic moving component that adds a velocity vector to a game object's location.
 */
public class BasicMoverComponent extends BaseComponent {

    private final MathsLibrary mathsLib;

    public BasicMoverComponent(UpdateableGameObject parent, MathsLibrary lib) {
        super(parent);
        mathsLib = lib;
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {

        return PhasedUpdatable.PHASE.PROCESS;
    }

    @Override
    public void update(float tickDelta) {

        // Euler step: location += velocity * tickDelta. E.g. velocity (10,0) with tickDelta 0.5
        // moves the parent 5 units in x.
        parent.getLocationByRef().Add(mathsLib.scaleVec(parent.getVelocityByRef(), tickDelta));
    }
}
