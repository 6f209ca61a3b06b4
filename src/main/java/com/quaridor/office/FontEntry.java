package com.quaridor.office;

/**
 * A font of the document: its name, pitch, family bits and whether it is a symbol font.
 */
public interface FontEntry {
    /**
     * May be null; SimpleFontEntry returns a null name as given.
     */
    String getName();
    int getPitch();
    int getFamily();
    boolean isSymbol();
}
