package com.a.a.pool.factory;

/**
 * Creates a new object when a pool has none to hand out.
 */
public interface Factory<T> {
    T create();
}
