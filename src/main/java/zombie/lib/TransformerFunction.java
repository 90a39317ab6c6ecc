/*
 * Maps one value of type T to one value of type U.
 */
package zombie.lib;

public interface TransformerFunction<T, U> {
	U transform(T arg);
}
