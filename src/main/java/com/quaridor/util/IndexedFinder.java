package com.quaridor.util;

import java.util.Iterator;

/**
 * Finds objects by the int index they are keyed on.
 */
public abstract class IndexedFinder extends IntKeyFinder {
    /**
     * Returns the sorted indices of all objects returned by the iterator.
     */
    public int[] toIndices(Iterator it) {
        return collectKeys(it);
    }
}
