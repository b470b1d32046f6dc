/*
 * An object pool that keeps up to 12 released instances. Both acquire and release hold the same
 * private lock, so calls from different threads do not overlap while changing the shared pool.
 */
package pool;

import androidx.core.util.Pools;

public final class SynchronizedPool extends Pools.SimplePool {
    public final Object lock = new Object();
    public SynchronizedPool() {
        super(12);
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
