package com.quaridor.ppt.records;

public class NotesContainer extends EscherContainer {
    /**
     * Escher container with record type 61470.
     */
    public NotesContainer() {
        super(61470);
    }
}
