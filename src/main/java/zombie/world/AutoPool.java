/*
 * Wraps a fixed-size Pool so that pooled objects can return themselves. Every object the pool
 * creates is handed this AutoPool through setReleaseCallback. Process puts an object back only if
 * it is not already in the pool, so a repeated release is ignored. AutoPoolFactory builds pools of
 * a given size from an injected Provider.
 */
package zombie.world;

import com.google.inject.Inject;
import com.google.inject.Provider;

import common.lib.Processable;

import zombie.lib.Function;
import zombie.lib.Pool;

public class AutoPool<T extends PooledObject<T>> implements Processable<T> {
    public static class AutoPoolFactory<T extends PooledObject<T>> {
        private final Provider<T> creator;

        @Inject
        public AutoPoolFactory(Provider<T> creator) {
            this.creator = creator;
        }

        public AutoPool<T> getPool(int size) {
            return new AutoPool<>(creator, size);
        }
    }

    private final Pool<T> pool;

    public AutoPool(final Provider<T> objectCreator, int size) {
        // This is captured in a local because inside the anonymous Function, this would refer to
        // the Function and not the AutoPool.
        final AutoPool pool = this;
        this.pool = new Pool<>(size, new Function<T>() {
            @Override
            public T apply() {
                T result = objectCreator.get();
                result.setReleaseCallback(pool);
                return result;
            }
        });
    }

    public T take() {
        return pool.take();
    }

    @Override
    public void Process(T object) {
        if (!pool.inPool(object)) {
            pool.release(object);
        }
    }

}
