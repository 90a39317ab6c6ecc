/*
 * Base state for game objects: location, velocity, intended direction and facing direction, each a
 * vector the object owns and updates in place. The ByRef getters hand out the live vectors, so a
 * caller that changes them changes the object. getLocation and getVelocity return new copies
 * instead.
 */
package zombie.game;

import zombie.maths.Vector2;

public abstract class BaseGameObject {
    public float acceleration;

    private final Vector2 location = new Vector2();
    private final Vector2 velocity = new Vector2();
    private final Vector2 intendedDirection = new Vector2();
    private final Vector2 direction = new Vector2(0, 1);

    public void setVelocity(Vector2 vec) {
        velocity.initialise(vec);
    }

    public Vector2 getVelocity() {
        return new Vector2(velocity);
    }

    public void setLocation(Vector2 location) {
        this.location.initialise(location);
    }

    public Vector2 getLocation() {
        return new Vector2(location);
    }

    public Vector2 getLocationByRef() {
        return location;
    }

    public Vector2 getVelocityByRef() {
        return velocity;
    }

    public void setIntendedDirection(Vector2 val) {
        intendedDirection.initialise(val);
    }

    public Vector2 getIntendedDirectionByRef() {
        return intendedDirection;
    }

    public Vector2 getDirectionByRef() {
        return direction;
    }

    /**
     * Compares only location, velocity and intended direction; facing direction and acceleration
     * are ignored.
     */
    public boolean testEquals(BaseGameObject other) {
        return location.equals(other.getLocationByRef())
            && velocity.equals(other.getVelocityByRef())
            && intendedDirection.equals(other.getIntendedDirectionByRef());
    }
}
