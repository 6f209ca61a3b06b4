package com.quaridor.ppt.records;

public class PngBlip extends BitmapBlip {
    /**
     * PNG picture record, type 61470.
     */
    public PngBlip() {
        // Type 61470; everything else comes from BitmapBlip.
        super(61470);
    }
}
