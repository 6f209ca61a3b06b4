package com.quaridor.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Extracts int keys from objects
 */
public abstract class IntKeyFinder {

    /**
     * Returns the key associated with the specified object
     */
    public abstract int keyOf(Object obj);

    /**
     * Returns the sorted keys of all objects returned by the iterator.
     */
    public int[] collectKeys(Iterator it) {
        // Duplicate keys are kept, and the result is sorted ascending.
        IntList list = new IntList();
        while (it.hasNext()) {
            list.appendInt(keyOf(it.next()));
        }
        int[] keys = list.toIntArray();
        Arrays.sort(keys);
        return keys;
    }

    /**
     * Find an object using its key
     *
     * @param it   an iterator that will return the all objects to be searched.
     * @param key  the key of the object to be returned.
     * @param sorted stop searching once an object's key exceeds key.
     *             Set true if the objects are sorted ascending by key.
     */
    public Object find(Iterator it, int key, boolean sorted) {
        Object obj;
        while (it.hasNext()) {
            obj = it.next();
            int objKey = keyOf(obj);
            // Returns the first object with a matching key.
            if (objKey == key) {
                return obj;
            }
            // With sorted, the search stops at the first larger key. On unsorted input this can miss
            // a match.
            if (sorted && objKey > key) {
                break;
            }
        }
        return null; // not found
    }
}
