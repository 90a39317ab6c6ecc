/*
 * Single accessor for an object's location as a Vector2.
 */
package zombie.world;

import zombie.maths.Vector2;

public interface ILocationProvider {
	Vector2 getLocationByRef();
}
