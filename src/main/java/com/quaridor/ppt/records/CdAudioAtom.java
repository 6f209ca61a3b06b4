package com.quaridor.ppt.records;

/**
 * Track settings of a CD audio clip (type 4114); nothing reads them.
 */
public class CdAudioAtom extends GenericAtom {
    /**
     * The type is fixed at 4114, so no type is passed in.
     */
    public CdAudioAtom() {
        super(4114);
    }
}
