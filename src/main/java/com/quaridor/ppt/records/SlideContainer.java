package com.quaridor.ppt.records;

public class SlideContainer extends EscherContainer {
    /**
     * JPEG picture record, type 61469.
     */
    public SlideContainer() {
        super(61469);
    }
}
