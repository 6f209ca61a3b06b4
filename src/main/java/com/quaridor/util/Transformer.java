package com.quaridor.util;

/**
 * A function that takes 1 {@link Object} argument and returns an {@link Object}.
 */
public interface Transformer {
    /**
     * Maps one object to another.
     */
    Object transform(Object object);
}
