/*
 * Steers its parent toward a destination by writing a unit vector into the parent's
 * intended-direction vector, which it holds by reference from Initialise. Each path query fills a
 * fixed list of up to 100 beacons, and the first beacon becomes the immediate target. Queries are
 * throttled by a countdown unless SMART_TIMING is off. An unreachable destination kills the
 * parent.
 */
package zombie.game.component;

import com.google.inject.Inject;

import common.lib.FixedSizeList;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.maths.Vector2;
import zombie.world.IKillable;
import zombie.world.pathfinding.Beacon;
import zombie.world.pathfinding.PathFinder;

public class PathfindingComponent implements PhasedUpdatable
{
	private Vector2 destination;
	private Vector2 intendedDirection;
	private IKillable parent;
	private Vector2 parentLocation;

	private float timeOnTarget;
	private final Vector2 currentTarget = new Vector2();

	int counter = 0;
	private float timeTillNextUpdate = 0;

	public boolean SMART_TIMING = true; //turn off to make zombie pathfinding update every tick


	private final Vector2 span = new Vector2();

	private final PathFinder.BeaconCache pathfinderCache = new PathFinder.BeaconCache();
	private final PathFinder pathFinder;
	private final FixedSizeList<Beacon> path;

	@Inject
	public PathfindingComponent(PathFinder pathFinder)
	{
		this.pathFinder = pathFinder;
		path = new FixedSizeList<>(100);
	}

	public <T extends UpdateableGameObject & IKillable> void Initialise(T parent)
	{
		this.parent = parent;
		parentLocation = parent.getLocationByRef();
		intendedDirection = parent.getIntendedDirectionByRef();
	}

	public void setTarget(Vector2 target)
	{
		destination = target;
		timeOnTarget = 0;
	}

	@Override
	public void update(float delta)
	{
		// The countdown drops every tick. While it stays positive and SMART_TIMING is on, the
		// update does nothing and the last direction stays in place.
		timeTillNextUpdate -= delta;
		timeOnTarget += delta;
		if ((timeTillNextUpdate > 0) && SMART_TIMING)
		{
		}
		else
		{
			intendedDirection.initialise(0, 0);

			try
			{
				pathFinder.getPath(path, parentLocation, destination, pathfinderCache);
			}
			catch (PathFinder.PointUnreachableException e)
			{
				System.out.println("Pathfinder killing unreachable object");
				// Execution continues after the kill and steers from whatever the path list then
				// holds.
				parent.kill();
			}

			// An empty path heads straight for the destination and retries after 0.1.
			if (path.getCount() == 0)
			{
				currentTarget.initialise(destination);
				timeTillNextUpdate = 0.1f;
			}
			else
			{
				currentTarget.initialise(path.get(0).getLocationByRef());

				// Once timeOnTarget, which setTarget resets, passes 90, re-pathing happens every
				// 0.5 instead of every 1.
				timeTillNextUpdate = timeOnTarget > 90 ? .5f : 1;
			}

			// Direction is the target minus the current location, normalised; for example, a
			// target at (3,4) seen from the origin gives (0.6,0.8).
			span.initialise(currentTarget);
			span.Subtract(parentLocation);
			span.Normalise();
			intendedDirection.initialise(span);
		}
	}

	@Override
	public PHASE getRunPhase()
	{
		return PHASE.PRE_PROCESS;
	}
}
