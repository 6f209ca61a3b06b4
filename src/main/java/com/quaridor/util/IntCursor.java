package com.quaridor.util;

/**
 * Enumerates a sequence of int values in order.
 */
public interface IntCursor {
    /**
     * @return whether another value is available
     */
    boolean hasMore();

    /**
     * Returns the next int in the sequence.
     *
     * @return the next int value
     */
    int nextInt();
}
