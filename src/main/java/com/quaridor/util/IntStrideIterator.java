package com.quaridor.util;

public class IntStrideIterator implements IntSequence {
    private final int[] array;
    private final int start;
    private final int end;
    private final int step;
    private int index;

    public IntStrideIterator(int[] array) {
        this(array, 0, array.length);
    }

    public IntStrideIterator(int[] array, int start, int length) {
        this(array, start, length, 1);
    }

    /**
     * end is exclusive, and index jumps by step, e.g. start 1, length 5, step 2 yields indices 1,
     * 3, 5.
     */
    public IntStrideIterator(int[] array, int start, int length, int step) {
        this.array = array;
        this.start = start;
        this.end = start + length;
        this.step = step;
        this.index = start;
    }

    public boolean hasNext() {
        return index < end;
    }

    /**
     * Does not check hasNext, so call it only while hasNext is true.
     */
    public int next() {
        int result = array[index];
        index += step;
        return result;
    }

}
