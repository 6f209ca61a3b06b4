package com.quaridor.ppt.records;

/**
 * A record holding default text formatting.
 */
public interface Wrapper {
    /**
     * Returns the record this object stands for.
     */
    BaseRecord getRecord();
}
