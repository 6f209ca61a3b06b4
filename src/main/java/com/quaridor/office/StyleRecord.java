package com.quaridor.office;

/**
 * Read-only view of a named style entry with an index, a count and a hidden flag.
 */
public interface StyleRecord {
    String getName();
    int getIndex();
    int getCount();
    boolean isHidden();
}
