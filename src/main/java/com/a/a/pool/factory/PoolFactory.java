/*
 * Builds object pools on top of the support library's Pools by wrapping a simple or synchronized
 * pool in a ManagedPool along with a Factory and a Resetter. Poolable types get the one shared
 * default resetter. List pools get a ListFactory and a ListResetter on a synchronized pool.
 */
package com.a.a.pool.factory;

import android.support.v4.util.Pools;

import java.util.List;

public final class PoolFactory {
    private static final Resetter<Object> defaultResetter = new DefaultResetter();

    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int maxPoolSize, Factory<T> factory) {
        return PoolFactory.createPool(new Pools.SimplePool(maxPoolSize), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int maxPoolSize, Factory<T> factory) {
        return PoolFactory.createPool(new Pools.SynchronizedPool(maxPoolSize), factory);
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // The default list pool keeps at most 20 idle lists.
        return PoolFactory.createListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        return PoolFactory.createManagedPool(new Pools.SynchronizedPool(maxPoolSize), new ListFactory(), new ListResetter());
    }

    private static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool, Factory<T> factory) {
        return PoolFactory.createManagedPool(pool, factory, PoolFactory.getDefaultResetter());
    }

    private static <T> Pools.Pool<T> createManagedPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ManagedPool<T>(pool, factory, resetter);
    }

    private static <T> Resetter<T> getDefaultResetter() {
        // This is an unchecked cast, so the same single resetter instance serves every element
        // type.
        return (Resetter<T>) PoolFactory.defaultResetter;
    }
}
