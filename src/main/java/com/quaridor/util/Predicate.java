package com.quaridor.util;

/**
 * A function that takes 1 {@link Object} argument and returns a boolean.
 */
public interface Predicate {
    /**
     * Callers such as FilterIterator and Beans.getProperties rely on this having no side effects
     * they depend on.
     */
    boolean test(Object x);
}
