package com.quaridor.office.layout;

import com.quaridor.office.FontEntry;

/**
 * Picks the font family that shows a character of a run: getName() is the run's font, getPitch()
 * its pitch and getFamily() its family bits, isSymbol() true for a symbol font.
 */
public interface FontResolver {
    /**
     * wantChar is the character as it will be drawn, e.g. moved into the private use area for a
     * symbol font.
     */
    String resolveFamily(FontEntry font, char wantChar);
}
