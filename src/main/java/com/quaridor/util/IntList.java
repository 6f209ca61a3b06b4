/*
 * Growable list of primitive ints in an array with a live count; the typed getInt, setInt and
 * insertInt calls do the work, and the List methods box through IntegerCache or unbox through
 * Number.
 */
package com.quaridor.util;

import java.util.AbstractList;

/**
 * An implementation of List that stores its items in an array of
 * primitive int values.
 */
public class IntList extends AbstractList {
    private int[] values;
    private int count;

    public IntList() {
        this(8);
    }

    public IntList(int capacity) {
        values = new int[capacity];
    }

    public void clear() {
        removeRange(0, count);
    }

    protected void removeRange(int fromIndex, int toIndex) {
        // Slides the tail down over the range; slots past the new count keep stale values, which
        // are never read because reads stop at count.
        System.arraycopy(values, toIndex, values, fromIndex, count - toIndex);
        count -= toIndex - fromIndex;
    }

    public Object get(int index) {
        return IntegerCache.valueOf(getInt(index));
    }

    public int getInt(int index) {
        // Only the upper bound is checked; a negative index reaches the array access, which throws
        // ArrayIndexOutOfBoundsException.
        if (index >= count)
            throw new IndexOutOfBoundsException();
        return values[index];
    }

    public int size() {
        return count;
    }

    public Object set(int index, Object element) {
        // The element must be a Number; anything else fails the cast.
        return IntegerCache.valueOf(setInt(index, ((Number) element).intValue()));
    }

    public int setInt(int index, int element) {
        if (index >= count)
            throw new IndexOutOfBoundsException();
        int oldVal = values[index];
        values[index] = element;
        return oldVal;
    }

    public void appendInt(int value) {
        insertInt(count, value);
    }

    public void add(int index, Object element) {
        insertInt(index, ((Number) element).intValue());
    }

    public void insertInt(int index, int value) {
        if (index > count)
            throw new IndexOutOfBoundsException();
        if (count == values.length) {
            // Doubles capacity when full, so the default 8 grows to 16, then 32.
            int[] tmp = new int[values.length * 2];
            System.arraycopy(values, 0, tmp, 0, count);
            values = tmp;
        }
        // shift the tail up to make room
        System.arraycopy(values, index, values, index + 1, count - index);
        count++;
        values[index] = value;
    }

    public Object remove(int index) {
        // Calling get first checks the index before any element is shifted.
        Object result = get(index);
        System.arraycopy(values, index + 1, values, index, count - index - 1);
        count--;
        return result;
    }

    public int[] toIntArray() {
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}
