/*
 * Lets a KD tree ask an object how far it extends on an axis and which side of a split plane it
 * lies on.
 */
package zombie.raytracer;

/**
 * Something that a KD tree can split along an axis.
 */
public interface Bisector {
	float getMinVal(int axis);

	float getMaxVal(int axis);

	/**
	 * 1 when wholly above location on the axis, -1 when wholly below, 0 when it straddles it.
	 */
	int partition(int axis, float location);
}
