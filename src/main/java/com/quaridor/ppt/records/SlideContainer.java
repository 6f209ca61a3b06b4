package com.quaridor.ppt.records;

public class SlideContainer extends EscherContainer {
    /**
     * Escher container with record type 61469.
     */
    public SlideContainer() {
        super(61469);
    }
}
