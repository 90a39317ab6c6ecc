package zombie.world;

import com.google.inject.Singleton;

import common.lib.FixedSizeList;

import java.util.List;
import java.util.Vector;

import zombie.game.BaseGameObject;
import zombie.game.Updateable;
import zombie.lib.Lists;
import zombie.maths.AaRect;
import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.maths.Vector2;
import zombie.raytracer.TreeRoot;

/**
 * Global state related to the game world.
 * Also responsible for doing the line traces against the level geometry and
 * the registered dynamic game objects.
 */
@Singleton
public class World implements Updateable, ILevelTracer, IDynamicsManager
{
	/**
	 * Capacity of the dynamics arrays. Registering more than this many objects between two updates
	 * overflows the arrays.
	 */
	private static final int POOL_SIZE = 1024;

	/**
	 * The number of dynamics we're tracking.
	 * These are objects that are moving, or may move in the future and thus require updating
	 */
	private int numDynamics;

	/**	Array of the objects that may be moving */
	private BaseGameObject[] dynamics = new BaseGameObject[POOL_SIZE];

	/**	Array of the AAR representing those objects */
	private AaRect[] dynamicBoundaries = new AaRect[POOL_SIZE];

	/** An array of the flags for each of these */
	private final int flags[] = new int[POOL_SIZE];

	/** temp var needed when doing geometry stuff */
	private final Vector2 tempInter = new Vector2();

	/** temp var needed when tracing rays */
	private HitQuery tempHitQuery = new HitQuery();

	private final Line tempLine = new Line();
	private final Vector2 lineCreator = new Vector2();
	private final Vector2 tempVec = new Vector2();

	/** return this when shooting rays */
	private final HitQuery hit = new HitQuery();

	/**
	 * visibleAt returns this same list every time, so each call overwrites the previous result. It
	 * holds at most 100 entries.
	 */
	private final FixedSizeList<BaseGameObject> visibleSet = new FixedSizeList<BaseGameObject>(100);

	private TreeRoot geometryRoot;

	public World()
	{
		geometryRoot = new TreeRoot(new Vector<Line>());
	}

	public World(List<Line> spans)
	{
		initialiseGeometry(spans);
	}

	public World(Line... spans)
	{
		initialiseGeometry(Lists.fromArray(spans));
	}

	@Override
	public void registerDynamic(BaseGameObject object, AaRect boundingRect, int flags)
	{
		// Registrations last one tick only: update resets the count, so objects must register
		// again every tick.
		this.dynamics[numDynamics] = object;
		this.dynamicBoundaries[numDynamics] = boundingRect;
		this.flags[numDynamics++] = flags;
	}

	private boolean traceLineOnlyGeometry(Line l, HitQuery q)
	{
		boolean struck = false;
		// A null result means the ray hit no geometry.
		HitQuery point =  geometryRoot.rayHits(l);

		if (point != null)
		{
			q.objectHit = point.objectHit;
			q.pt.Initialise(point.pt);

			struck = true;
		}

		return struck;
	}

	private boolean traceLineOnlyDynamics(Line ray, int flags, HitQuery query)
	{
		BaseGameObject closest = null;
		float closestIntersect = Float.MAX_VALUE;

		for (int t = 0; t < numDynamics; t++)
		{
			// An entry is tested when any of its flag bits matches the requested mask.
			if ((this.flags[t] & flags) != 0)
			{
				if (dynamicBoundaries[t].rayHits(ray, query.pt))
				{
					if (query.pt.intersectDistance < closestIntersect)
					{
						closest = dynamics[t];
						closestIntersect = query.pt.intersectDistance;

						// need to save this now as there are lots of dynamics queries being made
						// and they'll no longer be accurate
						tempInter.initialise(query.pt.intersectPoint);
					}
				}
			}
		}

		// When nothing was hit, tempInter still holds an older point. The point is meaningful only
		// when this returns true.
		query.pt.intersectPoint.initialise(tempInter);
		query.pt.intersectDistance = closestIntersect;
		query.objectHit = closest;

		return closest != null;
	}

	@Override
	public HitQuery shootRay(Vector2 start, Vector2 end, int flags)
	{
		// A Line is a start plus a direction, so the direction here is end minus start.
		tempLine.Initialise(start, lineCreator.initialise(end).Subtract(start));
		return shootRay(tempLine, flags);
	}

	@Override
	public HitQuery shootInfiniteRay(Vector2 start, Vector2 direction, int flags)
	{
		// An infinite ray is approximated by stretching the direction by 1e9.
		tempVec.initialise(direction).MultiplyBy(1e9f);
		tempLine.Initialise(start, tempVec);
		return shootRay(tempLine, flags);
	}

	@Override
	public HitQuery shootRay(Line l, int flags)
	{
		float closest = Float.MAX_VALUE;

		// Cleared so that a hit left over from an earlier call isn't reported when bit 1 is off or
		// the geometry is missed.
		tempHitQuery.objectHit = null;
		boolean struck = false;

		// bit 1: level geometry
		if ((flags & 1) != 0)
			traceLineOnlyGeometry(l, tempHitQuery);

		if (tempHitQuery.objectHit != null)
		{
			hit.objectHit = tempHitQuery.objectHit;
			hit.pt.intersectDistance = tempHitQuery.pt.intersectDistance;
			hit.pt.intersectPoint.initialise(tempHitQuery.pt.intersectPoint);
			hit.pt.l = tempHitQuery.pt.l;

			// A dynamic hit replaces a geometry hit only if it is strictly nearer.
			closest = tempHitQuery.pt.intersectDistance;
			struck = true;
		}

		// bits 2 and 4: dynamic objects
		if ((flags & 6) != 0)
		{
			if (traceLineOnlyDynamics(l, flags, tempHitQuery))
			{
				if (tempHitQuery.pt.intersectDistance < closest)
				{
					hit.objectHit = tempHitQuery.objectHit;
					hit.pt.Initialise(tempHitQuery.pt);
					// Only geometry hits carry the struck line.
					hit.pt.l = null;

					struck = true;
				}
			}
		}

		// Returns null when nothing was hit. Otherwise it returns the shared hit object, which the
		// next call overwrites.
		return struck ? hit : null;
	}

	@Override
	public void update(float tickDelta)
	{
		// Forget every dynamic. The arrays keep their old references, but numDynamics bounds every
		// lookup.
		numDynamics = 0;
	}

	/**
	 * Calculates all the things visible to the point.
	 * This means that we remove things obstructed by environmental geometry
	 */
	@Override
	public FixedSizeList<BaseGameObject> visibleAt(Vector2 location, int flag)
	{
		visibleSet.clear();

		for (int t = 0; t < numDynamics; t++)
			if ((this.flags[t] & flag) != 0)
			{
				// An object counts as visible when a geometry-only ray to its mid-point hits
				// nothing.
				if (this.shootRay(location, dynamicBoundaries[t].midPoint(), 1) == null)
					visibleSet.add(dynamics[t]);
			}

		return visibleSet;
	}

	/**
	 * Returns whether the circle collides with any environmental geometry.
	 */
	@Override
	public Circle.CircleIntersectionResult circleHits(Circle circle)
	{
		return geometryRoot.circleHits(circle);
	}

	@Override
	public void initialiseGeometry(List<? extends Line> geometry)
	{
		List<Line> realGeometry = Lists.upcast(geometry);
		geometryRoot = new TreeRoot(realGeometry);
		System.out.println(geometryRoot.max());
		// numSpans counts the input lines. The no-argument constructor leaves it at 0.
		numSpans = geometry.size();
	}

	public int numSpans;
	@Override
	public int numSpans()
	{
		return numSpans;
	}

	public interface CollisionEventHandler
	{
		boolean handleCollisionWith(BaseGameObject object);
	}
}
