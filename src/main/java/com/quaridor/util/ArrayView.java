package com.quaridor.util;

import java.lang.reflect.Array;
import java.util.AbstractList;

/**
 * Wraps an array, presenting it as a <code>List</code>, without copying the
 * contents.  The underlying array may be modified directly or through this
 * class.
 */
public class ArrayView extends AbstractList {
    /**
     * Any array type, including primitive arrays, which Array.get and Array.set box and unbox.
     */
    private Object array;
    private int offset;
    private int length;

    public ArrayView(Object array) {
        this(array, 0, Array.getLength(array));
    }

    /**
     * Offset and length are not checked; out-of-range access fails in Array.get or Array.set.
     */
    public ArrayView(Object array, int offset, int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }

    public Object get(int index) {
        // Index is not checked against length, so indices past the view but inside the array still
        // succeed.
        return Array.get(array, offset + index);
    }

    public int size() {
        return length;
    }

    public Object set(int index, Object element) {
        Object old = get(index);
        // For a primitive array, a null or mismatched element throws IllegalArgumentException.
        Array.set(array, offset + index, element);
        return old;
    }
}
