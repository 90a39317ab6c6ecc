/*
 * An object that accepts a callback of type `Processable<T>`.
 */
package zombie.world;

import common.lib.Processable;

public interface PooledObject<T> {
	public void setReleaseCallback(Processable<T> callback);
}
