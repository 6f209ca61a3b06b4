package com.quaridor.ppt.records;

/**
 * Spelling and language runs of a text (type 4010); nothing reads them.
 */
public class TextSpecInfoAtom extends GenericAtom {
    /**
     * The type is fixed at 4010, so this class stands only for that record.
     */
    public TextSpecInfoAtom() {
        super(4010);
    }
}
