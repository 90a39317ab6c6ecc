package zombie.maths;

public class Circle extends AllocGuard
{
	public final Vector2 origin;
	/**
	 * The bounding square of side diameter centred on origin, rebuilt by every Initialise.
	 */
	public final AaRect boundaries;

	//cached
	public float diameter;
	public float radius;
	public float radiusSquared;

	//temps
	private final Vector2 tempOrigin;
	private final Vector2 tempDirection;

	public Circle()
	{
		origin = new Vector2();
		boundaries = new AaRect();
		tempOrigin = new Vector2();
		tempDirection = new Vector2();
	}

	public Circle(Vector2 origin, float radius)
	{
		this();
		Initialise(origin, radius);
	}

	/**
	 * Caches derived sizes. For example, radius 3 gives diameter 6 and radiusSquared 9.
	 */
	public Circle Initialise(Vector2 origin, float radius)
	{
		this.origin.initialise(origin);
		this.radius = radius;
		diameter = 2.0f * radius;
		radiusSquared = radius*radius;
		boundaries.Initialise(origin, diameter, diameter);
		return this;
	}

	/**
	 * Compares squared distances to avoid a square root. Circles that only touch do not intersect,
	 * because the test is strict.
	 */
	public boolean intersects(Circle other)
	{
		float radii = radius + other.radius;
		return Vector2.distanceSquared(other.origin, origin) < radii*radii;
	}

	public CircleIntersectionResult hitByRay(Line line)
	{
		return hitByRay(line, new CircleIntersectionResult());
	}

	/**
	 * Returns null on a miss, otherwise fills and returns circleResult. Because t is clamped to
	 * the segment, circles behind the origin or past the end are measured from the endpoints.
	 */
	public CircleIntersectionResult hitByRay(Line line, CircleIntersectionResult circleResult)
	{
		/*first, find closest point on ray T to circle Tc origin:
		t = (Tc - rayO) "dot product" rayD, clamped to 0 <= t <= rayMag*/
		tempOrigin.initialise(origin);
		float t = tempOrigin.Subtract(line.origin).DotProduct(line.direction);
		t = Math.max(0, t);
		t = Math.min(line.magnitude, t);
		tempOrigin.initialise(line.origin);
		tempDirection.initialise(line.direction);
		tempOrigin.Add(tempDirection.MultiplyBy(t));
		circleResult.closestLinePoint.initialise(tempOrigin);
		/*...then, calculate distance from circle center to T */
		tempDirection.initialise(origin);
		tempDirection.Subtract(tempOrigin);
		float distanceSquared = tempDirection.lengthSquared();
		// Uses <=, so a ray that grazes the circle counts as a hit, unlike intersects.
		if (distanceSquared <= radius*radius)
		{
			circleResult.closestDistanceSquared = distanceSquared;
			circleResult.closestLineMagnitude = t;
			circleResult.vectorFromLineToCircleOrigin.initialise(tempDirection);
		}
		else
		{
			circleResult = null;
		}
		return circleResult;
	}

	/**
	 * Axis 0 tests x against minX/maxX and axis 1 tests y against minY/maxY. Returns 1 when the
	 * point is below the bounds, -1 when it is above, and 0 when the line crosses or touches them.
	 */
	public int isSplitByAALine(int axis, float point)
	{
		int minVal = 2*axis;
		int maxVal = minVal+1;
		return point  < boundaries.points[minVal] ? 1 : point > boundaries.points[maxVal] ? -1 : 0;
	}

	public static class CircleIntersectionResult
	{
		/*squared distance from closestLinePoint to the circle origin*/
		public float closestDistanceSquared;
		/*where, on the ray, the closest point lies*/
		public float closestLineMagnitude;
		public final Vector2 closestLinePoint;
		/*vector from closestLinePoint to circle origin*/
		public final Vector2 vectorFromLineToCircleOrigin;

		public CircleIntersectionResult()
		{
			closestLinePoint = new Vector2();
			vectorFromLineToCircleOrigin = new Vector2();
		}
	}
}
