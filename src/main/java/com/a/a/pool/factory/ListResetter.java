package com.a.a.pool.factory;

import java.util.List;

/**
 * Empties a list before it is pooled again.
 */
final class ListResetter implements Resetter<List> {
    @Override
    public void reset(List list) {
        list.clear();
    }
}
