package com.quaridor.ppt.records;

public class NotesContainer extends EscherContainer {
    /**
     * PNG picture record, type 61470.
     */
    public NotesContainer() {
        super(61470);
    }
}
