package com.quaridor.ppt.records;

/**
 * Sound settings of an embedded wave file (type 4115); nothing reads them.
 */
public class WaveAudioEmbeddedAtom extends GenericAtom {
    /**
     * The type is fixed at 4115, so this class stands only for that record.
     */
    public WaveAudioEmbeddedAtom() {
        super(4115);
    }
}
