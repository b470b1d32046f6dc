package pool;

import objectpool.ObjectPool;

/**
 * Acquire and release share one lock, so the pool can be used from several threads.
 */
public final class SynchronizedPool extends ObjectPool {
    public final Object lock = new Object();
    public SynchronizedPool() {
        super(12, 1);
    }

    @Override
    public final Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
    @Override
    public final boolean release(Object instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
