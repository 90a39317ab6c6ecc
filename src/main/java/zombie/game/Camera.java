/*
 * Follows a point and reports its position clamped to a fixed rectangle; for example, an x of 900
 * becomes 800.5.
 */
package zombie.game;

import zombie.maths.Vector2;

public class Camera {
	private Vector2 location = new Vector2();
	private final Vector2 tempVec = new Vector2();
	
	private final float minX = -770.5f;
	private final float maxX = 770.5f + 30f;
	private final float minY = -413;
	private final float maxY = 412;

	public Camera() {
		super();
	}
	
	public void follow(Vector2 point) {
		// Keeps the passed vector itself, so the camera tracks later changes to it.
		location = point;
	}
	
	public Vector2 LocationByRef() {
		// Fills and returns the same scratch vector on every call, so a caller must copy the
		// result before calling again.
		tempVec.initialise(location);
		tempVec.values[0] = Math.max(tempVec.values[0], minX);
		tempVec.values[0] = Math.min(tempVec.values[0], maxX);
		tempVec.values[1] = Math.max(tempVec.values[1], minY);
		tempVec.values[1] = Math.min(tempVec.values[1], maxY);
		return tempVec;
	}
}
