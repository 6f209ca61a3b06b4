package com.quaridor.office.layout;

import java.text.AttributedString;

/**
 * A run's styler with the range of the text it styles.
 */
class StyleRange {
    private final FontRunStyler styler;
    private final int start;
    private final int limit;

    StyleRange(FontRunStyler styler, int start, int limit) {
        this.styler = styler;
        this.start = start;
        this.limit = limit;
    }

    /**
     * Styles the part of the range inside the paragraph from paragraphStart to paragraphLimit, in
     * the paragraph's string.
     */
    void applyTo(LayoutContext ctx, AttributedString string, int paragraphStart, int paragraphLimit) {
        // Clips to the paragraph and makes positions relative to it. A range from 10 to 30 in a
        // paragraph from 20 to 50 styles 0 to 10 of its string.
        int from = Math.max(start, paragraphStart);
        int to = Math.min(limit, paragraphLimit);
        // Ranges that miss the paragraph style nothing.
        if (from < to)
            styler.applyTo(ctx, string, from - paragraphStart, to - paragraphStart);
    }
}
