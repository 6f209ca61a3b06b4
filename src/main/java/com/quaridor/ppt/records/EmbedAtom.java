package com.quaridor.ppt.records;

/**
 * Settings of an embedded object (type 4045); nothing reads them.
 */
public class EmbedAtom extends GenericAtom {
    /**
     * The type is fixed at 4045, so no type is passed in.
     */
    public EmbedAtom() {
        super(4045);
    }
}
