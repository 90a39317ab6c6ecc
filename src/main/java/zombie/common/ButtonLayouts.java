/*
 * Supplies joystick and button positions, in OpenGL coordinates, for the on-screen controls.
 */
package zombie.common;

import java.util.List;

import zombie.maths.Vector2;

public interface ButtonLayouts {

	Vector2 getJoyLocationInOpenGLCoordinates();

	List<Vector2> getButtonLocationsInOpenGlCoordinates();
	
}
