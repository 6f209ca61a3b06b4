package com.quaridor.util;

/**
 * All Reclaimable objects can be called back to reclaim their state or associated
 * resources. This interface is used with the soft reference
 * cleaner thread to allow objects in a cache to remove themselves from the cache
 * automatically.
 */
public interface Reclaimable {

    /**
     * Called to allow the Reclaimable to clean itself up, such as
     * removing itself from its cache.
     */
    void reclaim();
}
