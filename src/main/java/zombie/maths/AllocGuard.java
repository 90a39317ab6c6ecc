/*
 * Base class of the maths shapes, holding one static flag, enabled, that every subclass shares.
 */
package zombie.maths;

public class AllocGuard
{
	public static boolean enabled;
}
