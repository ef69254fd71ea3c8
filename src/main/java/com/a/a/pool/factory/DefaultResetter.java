package com.a.a.pool.factory;

/**
 * Leaves the object as it is.
 */
final class DefaultResetter implements Resetter<Object> {
    @Override
    public void reset(Object object) {
    }
}
