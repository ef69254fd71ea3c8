/*
 * Produces a fresh, empty ArrayList on every create call, for use by list pools.
 */
package com.a.a.pool.factory;

import java.util.ArrayList;
import java.util.List;

final class ListFactory
implements Factory {
    @Override
    public List create() {
        return this.newList();
    }

    public List newList() {
        return new ArrayList();
    }
}
