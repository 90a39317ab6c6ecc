package zombie.game.component;

import zombie.game.UpdateableGameObject;
import zombie.maths.Line;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.world.ILevelTracer;

/**
 * A physics component that fires an event with handled collisions.
 */
public class EventDrivenPhysicsComponent extends PhysicsMoverComponent {

    /**
     * Implement to handle collisions.
     */
    public interface OnCollisionEvent {

        /**
         *
         * @param hit The information for the collision.
         * @return True if this event consumes the collision, false if it can be bubbled and solid
         * geometric lines reflect off of.
         */
        boolean HandleCollisionWith(ILevelTracer.HitQuery hit);
    }

    private OnCollisionEvent handler;
    private final int collisionFlags;

    /**
     *
     * @param parent The controlled object.
     * @param tracer The tracer used to detect collisions.
     * @param mathsLib The library used to update geometric data.
     * @param handler The handler notified of each collision.
     * @param collisionFlags The flags returned by {@link #getFlags()}.
     */
    public EventDrivenPhysicsComponent(UpdateableGameObject parent, ILevelTracer tracer, MathsLibrary mathsLib, OnCollisionEvent handler, int collisionFlags) {

        // The superclass constructor takes no parent, so Initialise attaches it here.
        super(tracer, mathsLib);
        Initialise(parent);
        this.handler = handler;
        this.collisionFlags = collisionFlags;
    }

    @Override
    protected Vector2 getReflectionNormal(ILevelTracer.HitQuery q) {

        // The handler sees every collision first; a consumed collision yields a null normal.
        if (!handler.HandleCollisionWith(q)) {
            if (q.objectHit instanceof Line) {
                return super.getReflectionNormal(q);
            }
            else {

                // A non-Line hit that the handler does not consume throws, so handlers must return
                // true for every object hit.
                throw new IllegalStateException("Event handlers must consume non geometric collisions");
            }
        }
        return null;
    }

    @Override
    public int getFlags() {
        return collisionFlags;
    }
}
