/*
 * Judges reachability by shooting a ray from a to b against level geometry only (flag 1). No hit
 * means the points are connected.
 */
package zombie.world.pathfinding;

import com.google.inject.Inject;

import zombie.maths.Vector2;
import zombie.world.ILevelTracer;

public class WorldConnectionInspector implements PointConnectivityInspector
{
	private ILevelTracer tracer;

	@Inject
	public WorldConnectionInspector(ILevelTracer tracer)
	{
		this.tracer = tracer;
	}

	@Override
	public double connectedDirectedWeight(Vector2 a, Vector2 b)
	{
		// Unconnected pairs give -1. Connected pairs give the squared distance, so (0,0) to (3,4)
		// gives 25.
		return !areConnectedDirected(a, b) ? -1 : Vector2.distanceSquared(a, b);
	}

	@Override
	public boolean areConnectedDirected(Vector2 a, Vector2 b)
	{
		// trace against level geometry only
		return (tracer.shootRay(a, b, 1) == null);
	}
}
