/*
 * Line segment kept as origin, unit direction, length (magnitude), end point, normal, reciprocal
 * direction and axis-alignment data, all derived in Initialise so that intersection tests only
 * read them. intersects first needs a shared FLAGS bit, then rejects a line heading along the
 * other's normal. It then takes an axis-aligned path or a general solve, returning the supplied
 * IntersectPoint or null. The Bisector methods place the segment relative to a split value on one
 * axis.
 */
package zombie.maths;

import zombie.raytracer.Bisector;

public class Line extends AllocGuard implements Bisector
{
	/**
	 * GEOMETRY and BARRICADE are single bits and ALL sets both; two lines can intersect only when
	 * their FLAGS share a bit.
	 */
	public static final int GEOMETRY = 1;
	public static final int BARRICADE = 2;
	public static final int ALL = 3;
	/*hence, only the first two bits matter
	case 1:
		dataCheck = 00000001
		flags =     00000010
		result =    00000000
	case 2:
		dataCheck = 00000011
		flags =     00000010
		result =    00000010
	case 3:
		dataCheck = 00000011
		flags =     00000011
		result =    00000011
	case 4:
		dataCheck = 00000001
		flags =     00000011
		result =    00000001*/

	//cached
	public final boolean[] axisAlignments;
	/**
	 * Per axis, 0 when the direction component is positive and 1 when it is zero or negative.
	 */
	public final int[] axisDirections;
	public final Vector2 origin;
	public final Vector2 direction;
	public final Vector2 normal;
	public final Vector2 endPoint;
	/**
	 * Used as a divisor by multiplication, both here and in AaRect's slab test, rather than
	 * dividing by direction.
	 */
	public final Vector2 recipDirection;
	public boolean isAxisAligned;
	public int axisOfAlignment;
	public float magnitude;

	public byte FLAGS;
	public static final int LINEGROUP_1 = 1;
	public static final int LINEGROUP_2 = 2;

	public Line()
	{
		origin = new Vector2();


		// Lines start in the GEOMETRY group.
		FLAGS = GEOMETRY;

		direction = new Vector2();
		normal = new Vector2();
		endPoint = new Vector2();
		recipDirection = new Vector2();
		axisAlignments = new boolean[2];
		axisDirections = new int[2];
	}

	public Line(Vector2 origin, Vector2 direction)
	{
		this();
		Initialise(origin, direction);
	}

	public Line Initialise(Vector2 origin, Vector2 direction)
	{
		this.origin.initialise(origin);
		// The end point uses the direction before normalising, so it lies one full magnitude from
		// the origin.
		endPoint.initialise(origin).Add(direction);
		axisAlignments[0] = direction.values[1] == 0.0f;
		axisAlignments[1] = direction.values[0] == 0.0f;
		isAxisAligned = axisAlignments[0] || axisAlignments[1];
		// 0 means no y component (horizontal), 1 means no x component (vertical), -1 neither; a
		// zero direction counts as horizontal because axis 0 is checked first.
		axisOfAlignment = isAxisAligned ? axisAlignments[0] ? 0 : 1 : -1;
		axisDirections[0] = direction.values[0] > 0.0f ? 0 : 1;
		axisDirections[1] = direction.values[1] > 0.0f ? 0 : 1;
		magnitude = direction.Length();
		this.direction.initialise(direction);
		this.direction.DivideBy(magnitude);
		recipDirection.initialise(this.direction);
		recipDirection.recip();
		// The direction rotated a quarter turn clockwise; for example, direction (1,0) gives
		// normal (0,-1).
		normal.values[0] = this.direction.values[1];
		normal.values[1] = -this.direction.values[0];
		return this;
	}

	public IntersectPoint intersects(Line other)
	{
		IntersectPoint returnPoint = new IntersectPoint();
		return intersects(other, returnPoint);
	}

	public IntersectPoint intersects(Line other, IntersectPoint returnPoint)
	{
		if ((FLAGS & other.FLAGS) == 0)
		{
			returnPoint = null;
		}
		else if (direction.DotProduct(other.normal) > 0.0f)
		{
			returnPoint = null;
		}
		else if (!isAxisAligned && other.isAxisAligned)
		{
			int inverseAxis = 1-other.axisOfAlignment;
			float t = (other.origin.values[inverseAxis] - origin.values[inverseAxis])*(recipDirection.values[inverseAxis]);
			float known = other.origin.values[inverseAxis];
			float calculated = origin.values[other.axisOfAlignment] + direction.values[other.axisOfAlignment]*t;
			float u = (calculated - other.origin.values[other.axisOfAlignment]) * (other.recipDirection.values[other.axisOfAlignment]);
			if (other.axisOfAlignment == 0)
			{
				returnPoint.Initialise(t, other, calculated, known);
			}
			else
			{
				returnPoint.Initialise(t, other, known, calculated);
			}
			// The supplied IntersectPoint is written before this range check, so a caller's object
			// may hold a rejected point even when null is returned.
			if (!(0.0f <= t && t <= magnitude && 0.0f <= u && u <= other.magnitude)) returnPoint = null;
		}
		else
		{
			// Solves origin + t*direction = otherOrigin + u*otherDirection for t and u.
			float a = origin.values[0];
			float b = origin.values[1];
			float c = direction.values[0];
			float d = direction.values[1];
			float e = other.origin.values[0];
			float f = other.origin.values[1];
			float g = other.direction.values[0];
			float h = other.direction.values[1];
			float t;
			float u;
			float x;
			float y;
			// A near-horizontal line makes dividing by d unstable, so u comes straight from equal
			// y values and t from x.
			if (Math.abs(d) < Constants.EPSILON)
			{
				u = (b - f) / h;
				x = e + g * u;
				t = (x - a) / c;
				y = b + d * t;
			}
			else
			{
				// Derived by substituting t = (f + h*u - b)/d into the x equation. Parallel lines
				// give a zero denominator, so u becomes infinite or NaN and fails the range test
				// below.
				u = (a - e + (f - b) * c * (1.0f / d)) / (g - c * h * recipDirection.values[1]);
				y = f + h * u;
				x = e + g * u;
				t = (y - b) * recipDirection.values[1];
			}
			// Both parameters must lie within their segments; endpoints count as hits.
			if (u >= 0.0f && t >= 0.0f && u <= other.magnitude && t <= magnitude)
			{
				returnPoint.Initialise(t, other, x, y);
			}
			else
			{
				returnPoint = null;
			}
		}
		return returnPoint;
	}

	public Vector2 endPoint()
	{
		return endPoint;
	}

	@Override
	public float getMaxVal(int axis)
	{
		return Math.max(origin.getElement(axis), endPoint.getElement(axis));
	}

	@Override
	public float getMinVal(int axis)
	{
		return Math.min(origin.getElement(axis), endPoint.getElement(axis));
	}

	@Override
	public int partition(int axis, float location)
	{
		// 1 when the segment lies wholly above location, -1 when wholly below, and 0 when it spans
		// or touches it. For x from 2 to 5, location 1 gives 1, 6 gives -1 and 3 gives 0.
		return getMinVal(axis) > location ? 1 : getMaxVal(axis) < location ? -1 : 0;
	}

	/**
	 * Distance along the tested line, the hit coordinates and, in l, the line that was hit.
	 */
	public static class IntersectPoint
	{
		public float intersectDistance;
		public final Vector2 intersectPoint;
		//intersectingLine
		public Line l;

		public IntersectPoint()
		{
			l = new Line(new Vector2(), new Vector2());
			intersectPoint = new Vector2();
		}

		public IntersectPoint(float intersectDistance, Line l, Vector2 hitPt)
		{
			this();
			Initialise(intersectDistance, l, hitPt);
		}

		public void Initialise(IntersectPoint clone)
		{
			intersectDistance = clone.intersectDistance;
			intersectPoint.initialise(clone.intersectPoint);
			// Copies the distance and point but shares the clone's Line reference.
			this.l = clone.l;
		}

		public void Initialise(float intersectDistance, Line l, Vector2 hitPt)
		{
			Initialise(intersectDistance, l, hitPt.values[0], hitPt.values[1]);
		}

		public void Initialise(float intersectDistance, Line l, float x, float y)
		{
			this.intersectDistance = intersectDistance;
			this.l = l;
			intersectPoint.initialise(x,y);
		}

	}
}
