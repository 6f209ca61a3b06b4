package com.quaridor.office.layout;

import java.awt.font.TextLayout;

/**
 * A laid out piece of a line: its layout, its first character in the paragraph text and its x
 * offset from the left of the text box.
 */
public class TextRun {
    private final TextLayout layout;
    private final int start;
    /**
     * Includes the alignment shift of the line, rounded to whole units.
     */
    private final int x;

    TextRun(TextLayout layout, int start, int x) {
        this.layout = layout;
        this.start = start;
        this.x = x;
    }

    public TextLayout getLayout() {
        return layout;
    }

    public int getStart() {
        return start;
    }

    public int getX() {
        return x;
    }

    /**
     * The same x as getX, as a float.
     */
    public float getOffsetX() {
        return x;
    }
}
