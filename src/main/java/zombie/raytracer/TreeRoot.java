package zombie.raytracer;

import java.util.List;

import zombie.maths.AaRect;
import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.maths.Vector2;
import zombie.world.ILevelTracer;

public class TreeRoot {
	/**
	 * Scratch objects reused by every query. rayHits and circleHits return these same instances,
	 * so each call overwrites the previous result and a TreeRoot serves one query at a time.
	 */
	private final ILevelTracer.HitQuery query = new ILevelTracer.HitQuery();
	private final ILevelTracer.HitQuery result = new ILevelTracer.HitQuery();
	private final Line.IntersectPoint point = new Line.IntersectPoint();
	AaRect.Segment segment = new AaRect.Segment();
	private final Circle.CircleIntersectionResult circleResult = new Circle.CircleIntersectionResult();
	
	/**
	 * Rect bounding the entire structure
	 */
	private final AaRect boundingRect;
	/**
	 * The root node of the KD structure
	 */
	private final TreeNode rootNode;

	public TreeRoot(List<Line> lines) {
		boundingRect = computeBounds(lines);
		rootNode = KDBuilder.build(lines);
	}

	/**
	 * Returns the 1st geometry hit by the ray.
	 * @param ray the segment where hits are to be searched for
	 * @return The closest hit point along the ray if possible, else null
	 */
	public ILevelTracer.HitQuery rayHits(Line ray) {
		// entered is negative when the ray starts inside the bounds; clamping it to 0 starts the
		// search at the origin.
		return boundingRect.getSegmentBoundaries(ray, segment) ? rootNode.rayHits(Math.max(0, segment.entered), segment.left, ray, result, query, point) : null; 
	}

	
	public int max() {
		return rootNode.maxLeafSize();
	}
	
	public Circle.CircleIntersectionResult circleHits(Circle circle) {
		return rootNode.circleHits(circle, circleResult);
	}
	
	private AaRect computeBounds(List<Line> lines) {
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		// With an empty list the extremes stay untouched, and width and height overflow to
		// negative infinity.
		for (Line line : lines) {
			minX = Math.min(minX, line.getMinVal(0));
			maxX = Math.max(maxX, line.getMaxVal(0));
			minY = Math.min(minY, line.getMinVal(1));
			maxY = Math.max(maxY, line.getMaxVal(1));
		}
		float width = maxX - minX;
		float height = maxY - minY;
		
		float midX = minX + (maxX - minX)/2;
		float midY = minY + (maxY - minY)/2;
		
		Vector2 vector = new Vector2(midX, midY);

		return new AaRect(vector, width, height);
	}
	
}
