package com.quaridor.ppt.records;

/**
 * A record that knows its persist reference.
 */
public interface PersistRefHolder {
    /**
     * The persist id this record refers to.
     */
    Integer getPersistRef();
}
