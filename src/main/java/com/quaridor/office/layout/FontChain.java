package com.quaridor.office.layout;

import java.awt.Font;

/**
 * Fonts to try in turn for a character no other font shows.
 */
class FontChain {
    private final Font[] fonts;

    /**
     * The array is kept as given, not copied; its order is the order of preference.
     */
    FontChain(Font[] fonts) {
        this.fonts = fonts;
    }

    /**
     * The family of the first installed font that shows the character, or null. A font that is
     * not installed comes back from Font under another family and is skipped.
     */
    String findFamily(char wantChar) {
        // The first installed font that shows the character wins; later fonts are not tried.
        for (int i = 0; i < fonts.length; i++) {
            Font font = fonts[i];
            if (font.getFamily().equalsIgnoreCase(font.getName()) && font.canDisplay(wantChar))
                return font.getFamily();
        }
        return null;
    }
}
