/*
 * Builds a two-dimensional tree over beacons, splitting alternately on the two axes at the mean
 * coordinate, with one beacon or none per leaf. A query first visits the side of each split that
 * holds the point, then falls back to the other side, returning the first leaf beacon the
 * inspector reports as reachable from the point. Because of this fallback a query may visit every
 * leaf, and the result is the first reachable beacon found, not necessarily the nearest.
 */
package common.lib;

import java.util.ArrayList;
import java.util.List;

import zombie.maths.Vector2;
import zombie.world.pathfinding.Beacon;
import zombie.world.pathfinding.PointConnectivityInspector;

public class PointKDTree {
	
	private final int axis;
	
	private final boolean leaf;
	private final Beacon node;
	private final PointKDTree[] children;
	private final float splitPoint;
	
	public PointKDTree(List<Beacon> beacons, int axis) {
		this.axis = axis;
	
		if (beacons.size() > 1) {
			node = null;
			leaf = false;
			
			// The split is at the mean: beacons at 1, 2 and 9 give 4, so 1 and 2 go left and 9
			// goes right.
			float splitPoint = 0.0f;
			for(Beacon beacon: beacons) {
				splitPoint += beacon.getLocationByRef().getElement(axis);
			}
			splitPoint /= beacons.size();
			this.splitPoint = splitPoint;
			
			List<Beacon> leftChildren = new ArrayList<Beacon>();
			List<Beacon> rightChildren = new ArrayList<Beacon>();
			for(Beacon beacon: beacons) {
				if (beacon.getLocationByRef().values[axis] < splitPoint) {
					leftChildren.add(beacon);
				} else {
					rightChildren.add(beacon);
				}
			}
			// Beacons that all share the coordinate fall on one side; halving the list still makes
			// each child smaller, so the split ends.
			if (leftChildren.isEmpty() || rightChildren.isEmpty()) {
				leftChildren = new ArrayList<Beacon>(beacons.subList(0, beacons.size() / 2));
				rightChildren = new ArrayList<Beacon>(beacons.subList(beacons.size() / 2, beacons.size()));
			}
			
			this.children = new PointKDTree[2];
			children[0] = new PointKDTree(leftChildren, 1 - axis);
			children[1] = new PointKDTree(rightChildren, 1 - axis);
			
		} else {
			leaf = true;
			node = beacons.size() > 0 ? beacons.get(0) : null;
			children = null;
			// A leaf never compares against its split point; the maximum value only fills the
			// final field.
			splitPoint = Float.MAX_VALUE;
		}
	}
	
	public Beacon traverse(PointConnectivityInspector inspector, Vector2 point) {
		
		Beacon beacon = null;
		
		if (leaf) {
			if (node != null) {
				if (inspector.areConnectedDirected(point, node.getLocationByRef())) {
					beacon = node;
				}
			}
		} else {
			int first;
			if (point.values[axis] < splitPoint) {
				first = 0;
			} else {
				first = 1;
			}
			
			Beacon firstAnswer = children[first].traverse(inspector, point);
			
			beacon = firstAnswer != null ? firstAnswer : children[1 - first].traverse(inspector, point);
		}
		
		return beacon;
	}

}
