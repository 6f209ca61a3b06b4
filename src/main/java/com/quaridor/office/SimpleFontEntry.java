/*
 * Carries one font description as plain values: the name, pitch, family and symbol flag passed to
 * the constructor come back unchanged from the matching getters, with no checks or defaults.
 */
package com.quaridor.office;

/**
 * Immutable FontEntry that returns the constructor values as given, including a null name.
 */
public class SimpleFontEntry implements FontEntry {
    private final String name;
    private final int pitch;
    private final int family;
    private final boolean symbol;

    public SimpleFontEntry(String name, int pitch, int family, boolean symbol) {
        this.name = name;
        this.pitch = pitch;
        this.family = family;
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public int getPitch() {
        return pitch;
    }

    public int getFamily() {
        return family;
    }

    /**
     * ListMarker maps a bullet character of a symbol font into the private use area before picking
     * its family.
     */
    public boolean isSymbol() {
        return symbol;
    }
}
