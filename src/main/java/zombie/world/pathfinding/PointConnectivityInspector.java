/*
 * Reports whether one point directly reaches another, and the weight of that link.
 */
package zombie.world.pathfinding;

import zombie.maths.Vector2;

public interface PointConnectivityInspector
{
	public class BeaconDirectedConnectionException extends RuntimeException {	}

	boolean areConnectedDirected(Vector2 a, Vector2 b);
	double connectedDirectedWeight(Vector2 a, Vector2 b);
}
