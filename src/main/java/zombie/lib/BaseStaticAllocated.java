/*
 * Lets a value be overwritten in place instead of being allocated again, as the tests do with
 * Vector2.
 */
package zombie.lib;

/**
 * A value that is reused rather than allocated: initialise copies another instance into this one
 * and returns this.
 */
public interface BaseStaticAllocated<T> {
	T initialise(T instance);
}
