package com.quaridor.ppt.records;

/**
 * Sound settings of an embedded wave file (type 4115); nothing reads them.
 */
public class ClientAnchorRecord extends GenericAtom {
    public ClientAnchorRecord() {
        super(4115);
    }
}
