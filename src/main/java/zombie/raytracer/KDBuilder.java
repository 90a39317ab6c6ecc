package zombie.raytracer;

import java.util.ArrayList;
import java.util.List;

import zombie.maths.Line;

/**
 * Each level of the tree splits on one of the 2 axes, alternating between levels.
 * A plane is placed perpendicular to this axis, positioned at half the
 * distance from the min to the max point on the axis.
 * <p>
 * Each segment in the list of segments can now be in one of 3 states, to the left of the plane,
 * intersecting the plane, or to the right of the plane.  Segments to the left go in one list,
 * segments to the right go in another, segments intersecting go in both lists.
 * <p>
 * The splitting is repeated until a list holds 2 segments or less, or the maximum depth
 * is reached; that list then becomes a leaf.
 */
public abstract class KDBuilder {
	private static final int leafSize = 2;
	/**
	 * Caps the recursion. When every segment spans the plane, both child lists equal the parent's,
	 * and the size test alone would never stop. A leaf can therefore hold more than leafSize
	 * segments.
	 */
	private static final int maxDepth = 6;	
	
	public static TreeNode build(List<Line> elements) {
		return KDBuilder.build(elements, 0, 0);
	}
	
	private static TreeNode build(List<Line> elements, int splitAxis, int depth) {
		TreeNode node;
		if (elements.size() > leafSize && depth < maxDepth) {
			float splitPoint = computeSplitPoint(splitAxis, elements);			
			TreeNode[] children = buildChildren(elements, splitAxis, splitPoint, depth);
			node = new TreeNode(splitAxis, splitPoint, children);
		} else {
			node = new TreeNode(elements);
		}
		return node;
	}
	
	private static TreeNode[] buildChildren(List<Line> elements, int axis, float point, int depth) {
		List<Line> leftBucket  = new ArrayList<Line>();
		List<Line> rightBucket = new ArrayList<Line>();
		// A segment crossing the plane goes into both buckets, so it can sit in several leaves.
		// Any partition result other than -1, 0 or 1 drops the segment.
		for (Line element : elements) {
			switch (element.partition(axis, point)) {
				case -1: leftBucket.add(element);
					break;
				case 0 : 
					leftBucket.add(element);
					rightBucket.add(element);
					break;
				case 1 : rightBucket.add(element);
					break;
			}
		}
		return new TreeNode[]{
				build(leftBucket,  1-axis, depth+1),
				build(rightBucket, 1-axis, depth+1)
		};
	}
	
	private static float computeSplitPoint(int axis, List<Line> elements) {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		
		for (Line line : elements) {
			min = Math.min(min, line.getMinVal(axis));
			max = Math.max(max, line.getMaxVal(axis));
		}
		// Midpoint of the extent: min 2 and max 10 give 6. This only runs with more than leafSize
		// elements, so min and max are always set.
		return ((max - min)/2) + min;
	}	

}
