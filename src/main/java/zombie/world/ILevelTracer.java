/*
 * Ray and circle hit queries against level geometry, filtered by the bit flags declared below.
 */
package zombie.world;

import java.util.List;

import zombie.game.Updateable;
import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.maths.Vector2;

public interface ILevelTracer extends Updateable{

	
	/**
	 * Each flag is its own bit so they can be OR-ed together: ENEMY_NEUTRAL is 0x05, NON_GEO is
	 * 0x06 and ALL is 0x07.
	 */
	public static final int 
		NEUTRAL			= 0x01,
		FRIEND			= 0x02,
		ENEMY			= 0x04,
		ENEMY_NEUTRAL	= ENEMY|NEUTRAL,
		NON_GEO			= FRIEND|ENEMY,
		ALL				= NEUTRAL|FRIEND|ENEMY; 
	
	
	/**
	 * The no-arg form leaves objectHit null and creates a fresh IntersectPoint; pt is final, but
	 * its contents can still change.
	 */
	public static class HitQuery {

		public HitQuery(Object hit, Line.IntersectPoint ipt) {
			objectHit = hit;
			pt = ipt;
		}
		public Object objectHit;
		public final Line.IntersectPoint pt;
		public HitQuery() {	
			objectHit = null;
			pt = new Line.IntersectPoint();	
		}
	}

	HitQuery shootInfiniteRay(Vector2 origin, Vector2 vector, int i);
	HitQuery shootRay(Vector2 location, Vector2 dest, int type);
	HitQuery shootRay(Line line, int type);
	
	public Circle.CircleIntersectionResult circleHits(Circle circle);
		
	void initialiseGeometry(List<? extends Line> geometry);

	int numSpans();

}
