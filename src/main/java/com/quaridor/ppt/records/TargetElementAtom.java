package com.quaridor.ppt.records;

/**
 * Target element of a build (type 11003); nothing reads it.
 */
public class TargetElementAtom extends GenericAtom {
    public TargetElementAtom() {
        // GenericAtom skips the body; only type 11003 sets this atom apart.
        super(11003);
    }
}
