package com.quaridor.util;

/**
 * Wrapper for 32-bit Java int values. Used to share values by reference, rather
 * than by value.
 */
public class IntBox {
    /**
     * Public mutable field; every holder of this box sees the updates.
     */
    public int value;
}
