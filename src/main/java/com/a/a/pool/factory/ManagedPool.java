package com.a.a.pool.factory;

import android.support.v4.util.Pools;

/**
 * Hands out pooled objects, creating one when the pool is empty, and resets each one on release.
 */
final class ManagedPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    ManagedPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override
    public T acquire() {
        T object = pool.acquire();
        if (object == null) {
            object = factory.create();
        }
        return object;
    }

    @Override
    public boolean release(T object) {
        resetter.reset(object);
        return pool.release(object);
    }
}
