package com.quaridor.ppt.records;

/**
 * An EMF picture (type 61466).
 */
public class EmfBlip extends CompressedImageRecord {
    /**
     * The type is fixed at 61466; everything else comes from CompressedImageRecord.
     */
    public EmfBlip() {
        super(61466);
    }
}
