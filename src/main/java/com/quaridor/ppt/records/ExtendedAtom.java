package com.quaridor.ppt.records;

/**
 * Target element of a build (type 11003); nothing reads it.
 */
public class ExtendedAtom extends GenericAtom {
    public ExtendedAtom() {
        super(11003);
    }
}
