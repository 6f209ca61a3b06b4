package com.quaridor.ppt.records;

/**
 * Formatting that covers a number of characters.
 */
public interface PropertyRun {
    /**
     * The number of characters the formatting covers.
     */
    void setLength(int length);
}
