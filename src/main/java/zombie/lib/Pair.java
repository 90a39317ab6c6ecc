/*
 * Two final references of the same type held together; either one may be null.
 */
package zombie.lib;

public class Pair<T> {
	public final T first;
	public final T second;

	public Pair(T first, T second) {
		this.first = first;
		this.second = second;
	}
}
