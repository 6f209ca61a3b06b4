package com.quaridor.ppt.records;

/**
 * The drawing group record (type 61446), the last record of the drawing group header.
 */
public class DrawingGroupAtom extends GenericAtom {
    /**
     * The type is fixed at 61446, so no type is passed in.
     */
    public DrawingGroupAtom() {
        super(61446);
    }
}
