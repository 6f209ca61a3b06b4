package com.quaridor.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A cache that stores values using soft references. This class ensures
 * that only one thread at a time creates an object to be cached.
 */
public class SoftValueCache {
    /**
     * A key mapped to null means some thread is building that value. A key that is absent means
     * nothing is cached and no load is in progress.
     */
    protected HashMap map = new HashMap();

    public synchronized void clear() {
        map.clear();
        // Wakes waiting lookups; since their keys are now gone, they stop waiting and start
        // loading themselves.
        notifyAll();
    }

    /**
     * Returns the cached value, or null. A null result makes the caller responsible for the load,
     * and it must later call put for that key or other lookups wait.
     */
    public final synchronized Object lookup(Object key) {
        if (map.containsKey(key)) {
            Object cached = map.get(key);
            // some other thread is loading it
            while (cached == null) {
                try {
                    // wait releases the lock, so put or reclaim can run and then notify.
                    wait();
                } catch (InterruptedException e) {

                }
                if (!map.containsKey(key))
                    break;
                cached = map.get(key);
            }
            if (cached != null) {
                Object result = ((SoftReference) cached).get();
                if (result != null)
                    return result;
            }
        }
        // now we are the ones loading, so tell other threads not to
        map.put(key, null);
        return null;
    }

    public final synchronized void put(final Object key, Object value) {
        // A put is stored only while the key is still present, so a value for a key cleared
        // meanwhile is dropped.
        if (map.containsKey(key)) {
            SoftReference r = new ReferenceCleaner.CleaningSoftReference(value) {
                Object cacheKey;
                private final SoftValueCache owner;
                {
                    owner = SoftValueCache.this;
                    cacheKey = key;
                }

                public void reclaim() {
                    SoftValueCache cache = owner;
                    if (cache == null) {
                        return;
                    }
                    synchronized (cache) {
                        // Remove the entry only if it is still this reference; a newer entry for
                        // the key is put back.
                        boolean present = cache.map.containsKey(cacheKey);
                        Object match = cache.map.remove(cacheKey);
                        if (this == match) {
                            // Waiters wake, find the key gone, and start loading it themselves.
                            cache.notifyAll();
                        } else if (present) {
                            cache.map.put(cacheKey, match);
                        }
                    }
                }
            };
            map.put(key, r);
            notifyAll();
        }
    }
}
