package com.quaridor.ppt.records;

/**
 * A PICT picture (type 61468).
 */
public class PictBlip extends CompressedImageRecord {
    /**
     * Only the record type differs from other compressed images.
     */
    public PictBlip() {
        super(61468);
    }
}
