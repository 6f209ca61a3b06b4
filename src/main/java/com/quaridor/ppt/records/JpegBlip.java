package com.quaridor.ppt.records;

public class JpegBlip extends BitmapBlip {
    /**
     * JPEG picture record, type 61469.
     */
    public JpegBlip() {
        super(61469);
    }
}
