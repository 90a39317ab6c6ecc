/*
 * Float maths constants, including pi's reciprocal, TAU as 2*PI and EPSILON, the threshold Line
 * uses for a near-horizontal direction.
 */
package zombie.maths;

public abstract class Constants
{
	public static final float PI = 3.14159265f;
	public static final float RECIP_PI = 0.31830987f;
	public static final float TAU = 2.0f*PI;
	public static final float EPSILON = 0.00001f;
}
