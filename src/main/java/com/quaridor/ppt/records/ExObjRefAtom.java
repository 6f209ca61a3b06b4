package com.quaridor.ppt.records;

/**
 * The id of the external object a shape shows.
 */
public class ExObjRefAtom extends IntegerAtom {
    public ExObjRefAtom(int type) {
        super(type);
    }
}
