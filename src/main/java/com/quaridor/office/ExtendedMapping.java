package com.quaridor.office;

/**
 * IndexMapping with extra sparse, reversed, offset and length queries.
 */
public interface ExtendedMapping extends IndexMapping {
    boolean isSparse();
    boolean isReversed();
    int getOffset();
    int getLength();
}
