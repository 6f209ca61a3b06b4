package com.quaridor.ppt.records;

/**
 * Identical to AnchorAtom, except for the record type and version.
 */
public class ShapeGroupAtom extends AnchorAtom {
    /**
     * Record type 61449, with the version forced to 1.
     */
    public ShapeGroupAtom() {
        super(61449);
        // Replaces whatever version the AnchorAtom constructor leaves.
        setVersion((short) 1);
    }
}
