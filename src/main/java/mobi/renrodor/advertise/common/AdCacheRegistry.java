/*
 * A single process-wide list of cached ad entries, shared through a static field.
 */
package mobi.renrodor.advertise.common;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdCacheRegistry {
    /**
     * Iteration works on a snapshot, so items may be added or removed while another thread loops
     * over the list.
     */
    public static CopyOnWriteArrayList<AdCacheItem> items = new CopyOnWriteArrayList<AdCacheItem>();
}
