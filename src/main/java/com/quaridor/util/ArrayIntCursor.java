/*
 * Walks an int array from start in steps of step while the index stays below start + length. With
 * start 0, length 5 and step 2 it yields array[0], array[2] and array[4], then stops at index 6.
 */
package com.quaridor.util;

public class ArrayIntCursor implements IntSequence {
    private final int[] array;
    private final int start;
    private final int end;
    private final int step;
    private int index;

    public ArrayIntCursor(int[] array) {
        this(array, 0, array.length);
    }

    public ArrayIntCursor(int[] array, int start, int length) {
        this(array, start, length, 1);
    }

    public ArrayIntCursor(int[] array, int start, int length, int step) {
        this.array = array;
        this.start = start;
        // length counts array slots, not returned values.
        this.end = start + length;
        this.step = step;
        this.index = start;
    }

    public boolean hasMore() {
        return index < end;
    }

    /**
     * Does not check hasMore, so call it only while hasMore is true.
     */
    public int nextInt() {
        int result = array[index];
        index += step;
        return result;
    }

}
