package com.quaridor.ppt.records;

/**
 * The anchor of a shape in its group (type 61455) or on its sheet (type 61454).
 */
public class AnchorAtom extends EscherAtom {
    public AnchorAtom(int type) {
        super(type);
    }
}
