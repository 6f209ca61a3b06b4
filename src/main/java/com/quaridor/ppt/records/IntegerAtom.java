package com.quaridor.ppt.records;

/**
 * One integer: a text type, an outline text index, an autotext position, a seed or a count.
 */
public class IntegerAtom extends ValueAtom {
    /**
     * The record type tells which of these integers the atom holds.
     */
    public IntegerAtom(int type) {
        super(type);
    }
}
