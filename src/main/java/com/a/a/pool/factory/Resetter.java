package com.a.a.pool.factory;

/**
 * Clears an object's state before it goes back into its pool.
 */
public interface Resetter<T> {
    void reset(T object);
}
