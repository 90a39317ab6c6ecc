/*
 * A supplier with no argument, used where a new value must be made on demand.
 */
package zombie.lib;

/**
 * Makes a value, e.g. a new object for a pool.
 */
public interface Function<T> {
	T apply();
}
