/*
 * Checks the two pools PoolFactory builds: acquire creates an object when the pool is empty and
 * hands back a released one otherwise.
 */
package com.a.a.pool.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools;

import java.util.List;

import org.junit.Test;

public class PoolFactoryTest {
    static class Item implements Poolable {
        int uses;
    }

    @Test
    public void listPoolCreatesWhenEmptyAndClearsOnRelease() {
        Pools.Pool<List<String>> pool = PoolFactory.createListPool(2);
        List<String> list = pool.acquire();
        assertNotNull(list);
        list.add("x");

        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        // The list pool empties a list on release, so the "x" added before is gone.
        assertTrue(again.isEmpty());
    }

    @Test
    public void simplePoolHandsOutReleasedObjectsBeforeCreating() {
        Pools.Pool<Item> pool = PoolFactory.createSimplePool(1, Item::new);
        Item first = pool.acquire();
        Item second = pool.acquire();
        assertNotSame(first, second);

        first.uses = 3;
        assertTrue(pool.release(first));
        Item reused = pool.acquire();
        assertSame(first, reused);
        // The simple pool does not reset objects, so uses is still 3.
        assertEquals(3, reused.uses);
        // The pool held only first, so this acquire creates a new Item.
        assertNotSame(first, pool.acquire());
    }
}
