/*
 * Pushes the parent out of overlapping level geometry by adding velocity along the line-to-centre
 * vector, sized so the overlap would clear in one tick.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.maths.Circle;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.world.ILevelTracer;

/**
 * Every update, pushes the parent away from level geometry that overlaps its bounding circle.
 */
public class BoundingCircleRepellantComponent extends BaseComponent {

    private final float radius;
    private final ILevelTracer tracer;
    private final MathsLibrary mathsLib;

    public BoundingCircleRepellantComponent(UpdateableGameObject parent, ILevelTracer tracer, MathsLibrary mathsLib, float radius) {
        super(parent);
        this.radius = radius;
        this.tracer = tracer;
        this.mathsLib = mathsLib;
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {

        return PhasedUpdatable.PHASE.PROCESS;
    }

    @Override
    public void update(float tickDelta) {

        Circle tempCircle = mathsLib.getTempCircle(parent.getLocationByRef(), radius);
        Circle.CircleIntersectionResult result = tracer.circleHits(tempCircle);
        if (result != null) {
            float closestDistance = (float) Math.sqrt(result.closestDistanceSquared);
            // Overlap depth divided by the tick gives the speed that closes it in one step: radius
            // 10 and closest distance 4 give depth 6, and with tickDelta 0.02 that adds 300 units
            // per second.
            float impulse = (radius - closestDistance) / tickDelta;
            // The vector points from the line toward the circle centre, so the push is always away
            // from the geometry.
            Vector2 tempVec = mathsLib.normaliseVec(result.vectorFromLineToCircleOrigin);
            tempVec.MultiplyBy(impulse);
            parent.getVelocityByRef().Add(tempVec);
        }
    }
}
