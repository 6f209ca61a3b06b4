package com.quaridor.office;

import com.quaridor.util.IndexedValue;

/**
 * The text of a shape with its runs, autotext fields and hyperlinks. Positions count characters of
 * getText().
 */
public interface TextContent {
    /**
     * The text, paragraphs ended by '\r'; empty, never null, without text.
     */
    String getText();

    /**
     * Positions of the autotext fields (slide number, date, header, footer).
     */
    int[] getAutoTextPositions();

    /**
     * Autotext type at a position: 1 slide number, 2 header, 3 footer, 4 date, 5 date in a format.
     */
    int getAutoTextType(int index);

    /**
     * The date format index of the type 5 autotext at a position.
     */
    int getDateTimeType(int index);

    /**
     * The style runs, positioned on the first run of the first paragraph.
     */
    RunSequence getRuns();

    /**
     * Positions at which hyperlinks start, to pass to getHyperlinkLength and getHyperlink.
     */
    int[] getHyperlinkIndexes();

    /**
     * Number of characters of the hyperlink starting at that position.
     */
    int getHyperlinkLength(int index);

    /**
     * The hyperlink starting at a position; its index() is the action type, 0 for none.
     */
    IndexedValue getHyperlink(int index);
}
