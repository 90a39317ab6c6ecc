package zombie.raytracer;

import java.util.List;

import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.world.ILevelTracer;

public class TreeNode {
	/**
	 * The axis index to split the geometry on
	 */
	public final int splitAxis;
	
	/**
	 * The position along the splitAxis to split the geometry on
	 */
	public final float splitPoint;
	/**
	 * true if there are no more children for this node
	 */
	public final boolean leaf;
	/**
	 * Non-leaf nodes have two children; null for leaf nodes
	 */
	public final TreeNode[] children;
	/**
	 * leaf nodes have leafElements
	 */
	public final Line[] leafElements;

	public TreeNode (int axis, float point, TreeNode[] children) {
		this.splitAxis = axis;
		this.splitPoint = point;
		this.leaf = false;
		this.children = children;
		this.leafElements = null;
	}
	public TreeNode(List<Line> elements) {
		splitPoint = 0;
		splitAxis = 0;
		// The leaf keeps its own array copy of the list.
		leafElements = elements.toArray(new Line[0]);
		leaf = true;
		children = null;
		
	}
	
	/**
	 * entering and exiting are the distances along the ray at which it enters and
	 * exits this node's region.
	 * This method will either return the closest hit of a segment in the ray path, or
	 * null if there is no hit.
	 * Logic is thus:
	 * If the ray is aligned with the split axis, only the child on the side of the
	 * split where the ray's origin resides needs to be tested.
	 * If not, distance to split can be computed and the children tested will
	 * depend on the position of this partition relative to the entry and exit
	 * values.
	 * If the split distance > exiting distance, then only the nearer child can
	 * contain possible hits.
	 * If the split distance < entering distance, then only the farther child can
	 * contain possible hits.
	 * If the split is in range, both children may need testing, first the child nearest
	 * to the ray's origin.  A hit there closer than the split point is the result;
	 * otherwise the farther child is tested from the split point to exiting.
	 */
	public ILevelTracer.HitQuery rayHits(float entering, float exiting, Line ray, ILevelTracer.HitQuery result, ILevelTracer.HitQuery query, Line.IntersectPoint point) {
		// result and point are shared scratch objects. Every closer hit overwrites result in
		// place, and a null return can leave earlier data in it.
		if (leaf) {
			float closestHit = Float.MAX_VALUE;
			boolean didHit = false;
			for (Line element : leafElements) {
				Line.IntersectPoint pt = ray.intersects(element, point);
				if (pt != null) {
					if (pt.intersectDistance < closestHit) {
						didHit = true;
						closestHit = pt.intersectDistance;
						result.pt.Initialise(pt.intersectDistance, pt.l, pt.intersectPoint);
						result.objectHit = element;
					}					
				}			
			}			
			return (didHit ? result : null);						
		} else if (ray.axisAlignments[1-splitAxis]) {
			// Here the ray is taken not to move along splitAxis, so only the side holding its
			// origin is searched. An origin exactly on splitPoint picks child 1.
			int i = (ray.origin.getElement(splitAxis) < (splitPoint) ? 0 : 1);
			result = children[i].rayHits(entering, exiting, ray, result, query, point);
		} else {
			// Ray distance to the split plane. Example: origin 2, splitPoint 6 and reciprocal
			// direction 0.5 give 2.
			float partitionIntersectDistance = (splitPoint - ray.origin.getElement(splitAxis)) * ray.recipDirection.getElement(splitAxis);
			if (partitionIntersectDistance > exiting) {
				// axisDirections entries are used as child indices, so they must be 0 or 1; the
				// entry names the child nearer the origin.
				result = children[ray.axisDirections[splitAxis]].rayHits(entering, exiting, ray, result, query, point);
			} else if (partitionIntersectDistance < entering) {
				result = children[1-ray.axisDirections[splitAxis]].rayHits(entering, exiting, ray, result, query, point);
			} else {
				ILevelTracer.HitQuery first = children[ray.axisDirections[splitAxis]].rayHits(entering, partitionIntersectDistance, ray, result, query, point);
				// Only a hit strictly before the plane is final. A hit past it could lie beyond a
				// closer hit in the far child.
				if (first != null && first.pt.intersectDistance < partitionIntersectDistance) {
					result = first;
				} else {
					result = children[1-ray.axisDirections[splitAxis]].rayHits(partitionIntersectDistance, exiting, ray, result, query, point);
				}
			}
		}
		return result;
	}
	public int maxLeafSize() {
		// This can exceed leafSize where the depth cap stopped splitting.
		return leaf ? leafElements.length : Math.max(children[0].maxLeafSize(), children[1].maxLeafSize()); 
	}
	/**
	 * Returns the first hit found, which is not necessarily the nearest. A split result outside
	 * -1..1 returns null.
	 */
	public Circle.CircleIntersectionResult circleHits(Circle circle, Circle.CircleIntersectionResult result) {
		Circle.CircleIntersectionResult tr;
		if (leaf) {
			for (Line line : leafElements) {
				tr = circle.hitByRay(line, result);
				if (tr != null) {
					return tr;
				}
			}
		} else {
			switch (circle.isSplitByAALine(splitAxis, splitPoint)) {
				case -1 : tr = children[0].circleHits(circle, result); 
					return tr;
				// The circle straddles the plane, so the right child is tried when the left one
				// has no hit.
				case 0 : tr = children[0].circleHits(circle, result);
					return (tr!=null ? tr : children[1].circleHits(circle, result));
				case 1 : tr = children[1].circleHits(circle, result); 
					return tr;
			}
		}
		return null;
	}
}
