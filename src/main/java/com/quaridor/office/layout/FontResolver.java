package com.quaridor.office.layout;

import com.quaridor.office.StyleRecord;

/**
 * Picks the font family that shows a character of a run: getName() is the run's font, getIndex()
 * its pitch and getCount() its family bits, isHidden() true for a symbol font.
 */
public interface FontResolver {
    String resolveFamily(StyleRecord font, char wantChar);
}
