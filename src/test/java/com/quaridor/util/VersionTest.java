/*
 * Checks four utilities: VersionKey ordering, ObjectConverter.growArray on an empty array,
 * IntIntMap equality and hashing, and a SoftValueCache lookup after a cleared value is reclaimed.
 */
package com.quaridor.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {
    /** The update check offers a download only for a newer version. */
    @Test
    public void comparesVersionsByNumericParts() {
        // Parts compare as numbers, so 10 ranks above 9, a missing trailing part equals 0, and a
        // letter suffix ranks below the plain version.
        assertTrue(new VersionKey("1.10").compareTo(new VersionKey("1.9")) > 0);
        assertEquals(0, new VersionKey("1.4").compareTo(new VersionKey("1.4.0")));
        assertTrue(new VersionKey("1.4b").compareTo(new VersionKey("1.4")) < 0);
    }

    @Test(timeout = 5000)
    public void growArrayGrowsAnEmptyArray() {
        // Asking to grow an empty array by 3 must give a length of 4; the timeout turns a hang
        // into a failure.
        assertEquals(4, ((int[]) ObjectConverter.growArray(new int[0], 3)).length);
    }

    @Test
    public void mapsWithSamePairsAreEqual() {
        // Different capacities and a put followed by a remove on one side must not change equality
        // or the hash.
        IntIntMap a = new IntIntMap(2), b = new IntIntMap(8);
        a.put(1, 10);
        a.put(2, 20);
        a.put(3, 30);
        a.remove(3);
        b.put(2, 20);
        b.put(1, 10);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(a, b);
    }

    /** A value collected after clear() leaves the key free for the next lookup to load. */
    @Test(timeout = 5000)
    public void reclaimAfterClearDoesNotBlockLookup() {
        SoftValueCache cache = new SoftValueCache();
        assertNull(cache.lookup("k"));
        cache.put("k", "v");
        // Reads the cache's map field directly to keep the value's holder before clear drops it.
        Reclaimable ref = (Reclaimable) cache.map.get("k");
        cache.clear();
        ref.reclaim();
        assertNull(cache.lookup("k"));
    }
}
