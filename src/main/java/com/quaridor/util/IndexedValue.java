package com.quaridor.util;

/**
 * A value paired with its index in its container.
 */
public interface IndexedValue {
    /**
     * Returns the index of this value in a collection or other
     * container.
     *
     * @return the index
     */
    public int index();

    /**
     * Returns the value at this index.
     *
     * @return the value
     */
    public Object value();
}
