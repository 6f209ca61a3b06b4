package com.quaridor.ppt.records;

/**
 * Settings of an OLE object (type 4035); nothing reads them.
 */
public class EmbeddedObjectAtom extends GenericAtom {
    public EmbeddedObjectAtom() {
        super(4035);
    }
}
