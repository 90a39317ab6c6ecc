/*
 * Axis-aligned rectangle kept as a midpoint, half-extents and a points array of bounds. rayHits
 * runs a slab test in getSegmentBoundaries, then builds the hit point as origin plus direction
 * times entry distance in scratch vectors. One instance should not serve two calls at once. The
 * rectangle also tests overlap, point containment and equality by bounds, and can convert itself
 * to four edge lines.
 */
package zombie.maths;

import java.util.List;
import java.util.Vector;

import zombie.lib.Lists;

public class AaRect extends AllocGuard
{
	/**
	 * Layout is minX, maxX, minY, maxY; intersects, pointInside, equals and the slab test all
	 * index it this way.
	 */
	public final float[] points;
	private final Vector2 midPoint;
	private float halfWidth;
	private float halfHeight;
	/**
	 * Scratch objects reused by rayHits; their contents are overwritten on every call.
	 */
	private Segment tempSegment;
	private final Vector2 tempVecA;
	private final Vector2 tempVecB;

	public AaRect()
	{
		points = new float[4];

		midPoint = new Vector2();

		tempSegment = new Segment();
		tempVecA = new Vector2();
		tempVecB = new Vector2();
	}

	public AaRect(Vector2 midPoint, float width, float height)
	{
		this();
		Initialise(midPoint, width, height);
	}

	public AaRect(Vector2 midPoint, Vector2 dimensions)
	{
		this();
		Initialise(midPoint, dimensions.values[0], dimensions.values[1]);
	}

	/**
	 * Example: midpoint (10,4), width 6, height 2 gives points {7, 13, 3, 5}.
	 */
	public void Initialise(Vector2 midPoint, float width, float height)
	{
		this.midPoint.initialise(midPoint);
		halfWidth = width*0.5f;
		halfHeight = height*0.5f;
		points[0] = midPoint.values[0] - halfWidth;
		points[1] = midPoint.values[0] + halfWidth;
		points[2] = midPoint.values[1] - halfHeight;
		points[3] = midPoint.values[1] + halfHeight;
	}

	public boolean rayHits(Line ray, Line.IntersectPoint hitPoint)
	{
		boolean result = false;
		if (getSegmentBoundaries(ray, tempSegment))
		{
			float closestVal = tempSegment.entered;
			// When the ray starts inside the rectangle, entered is negative, so the reported point
			// lies behind the ray origin.
			hitPoint.Initialise(closestVal, ray, tempVecA.initialise(ray.origin).Add(tempVecB.initialise(ray.direction).MultiplyBy(closestVal)));
			result = true;
		}
		return result;
	}

	/**
	 * Each axis gives the distances at which the ray crosses the two bounds; min/max sort them
	 * because a negative direction swaps them. Entry is the later start and exit the earlier end.
	 * Example: origin (0,0), direction (1,0), magnitude 10 and points {2,4,-1,1} give x 2..4 and y
	 * -inf..inf, so entered 2 and left 4. Segment is written only on a hit.
	 */
	public boolean getSegmentBoundaries(Line ray, Segment segment)
	{
		/*x points and then y points : |------------|*/
		float tMinX = (points[0] - ray.origin.values[0]) * ray.recipDirection.values[0];
		float tMaxX = (points[1] - ray.origin.values[0]) * ray.recipDirection.values[0];
		float tMinY = (points[2] - ray.origin.values[1]) * ray.recipDirection.values[1];
		float tMaxY = (points[3] - ray.origin.values[1]) * ray.recipDirection.values[1];

		float xMin = Math.min(tMinX, tMaxX);
		float xMax = Math.max(tMinX, tMaxX);
		float yMin = Math.min(tMinY, tMaxY);
		float yMax = Math.max(tMinY, tMaxY);

		float entered = Math.max(xMin, yMin);
		float left = Math.min(xMax, yMax);

		// Misses when the slab ranges do not overlap, when entry is beyond the ray's length, or
		// when the whole box lies behind the origin.
		boolean result = !(left < entered || entered > ray.magnitude || left < 0.0f);
		if (result)
		{
			segment.entered = entered;
			segment.left = left;
		}
		return result;
	}

	/**
	 * Edges are the left edge going down, then bottom, right and top in turn. With Line's normal
	 * of (dy, -dx), each normal points outward, so Line.intersects reports only rays crossing an
	 * edge inward.
	 */
	public List<Line> toLines()
	{
		List<Line> result = new Vector<Line>();

		result.add(new Line(new Vector2(midPoint).Subtract(halfWidth, -halfHeight), new Vector2(0, -halfHeight*2.0f)));
		result.add(new Line(new Vector2(midPoint).Add(halfWidth, halfHeight), new Vector2(-halfWidth*2.0f, 0)));
		result.add(new Line(new Vector2(midPoint).Add(halfWidth, -halfHeight),new Vector2(0, halfHeight*2.0f)));
		result.add(new Line(new Vector2(midPoint).Subtract(halfWidth, halfHeight), new Vector2(halfWidth*2.0f, 0)));

		return result;
	}

	public boolean intersects(AaRect rect)
	{
		// Overlap unless one lies wholly beside the other; the comparisons are strict, so
		// rectangles that only touch count as intersecting.
		return !(points[1] < rect.points[0] || points[0] > rect.points[1] ||
				points[3] < rect.points[2] || points[2] > rect.points[3]);
	}

	public boolean pointInside(Vector2 point)
	{
		float x = point.values[0];
		float y = point.values[1];
		// Bounds are inclusive, so points on an edge are inside.
		return points[0] <= x && x <= points[1] && points[2] <= y && y <= points[3];
	}

	@Override
	public boolean equals(Object o)
	{
		boolean result;
		if (o instanceof AaRect)
		{
			AaRect other = (AaRect)o;
			result = Lists.listsEqual(other.points, points);
		}
		else
		{
			result = super.equals(o);
		}
		return result;
	}

	public Vector2 bottomLeftCorner()
	{
		return new Vector2(points[0], points[2]);
	}

	public float width()
	{
		return halfWidth*2.0f;
	}

	public float height()
	{
		return halfHeight*2.0f;
	}

	/**
	 * Returns the stored vector itself; points is not recomputed if a caller changes it.
	 */
	public Vector2 midPoint()
	{
		return midPoint;
	}

	/**
	 * Entry and exit distances along a ray, filled by getSegmentBoundaries.
	 */
	public static class Segment
	{
		public float entered;
		public float left;
	}
}
