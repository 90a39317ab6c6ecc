/*
 * A single-method callback, used for example as the handler type of EventBus.
 */
package common.lib;

/**
 * A callback that is handed one value to act on.
 */
public interface Processable<T> {
	void Process(T param);
}
