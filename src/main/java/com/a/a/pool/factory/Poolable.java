package com.a.a.pool.factory;

/**
 * Marks objects that may be kept in a pool made by PoolFactory.
 */
public interface Poolable {
}
