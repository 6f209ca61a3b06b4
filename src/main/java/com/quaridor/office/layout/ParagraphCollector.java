/*
 * Collects the walker's paragraphs as Paragraph objects laid out to one line width. The context,
 * width and list sit in fields only while collectParagraphs runs, and the list field is cleared
 * once walkText returns.
 */
package com.quaridor.office.layout;

import com.quaridor.office.RunSequence;

import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

class ParagraphCollector extends TextLayoutWalker {

    private LayoutContext contextNode;
    private int lineWidth;
    private List paragraphs;

    public List collectParagraphs(LayoutContext ctx, int width) {
        this.contextNode = ctx;
        this.lineWidth = width;
        this.paragraphs = new ArrayList();
        List res = paragraphs;
        walkText(ctx, true);
        paragraphs = null;
        return res;
    }

    protected boolean emitLine(RunSequence runs, ListMarker lm, String plainText, AttributedString string,
            List fontStyledChars, int origin, boolean lastLine) {
        Paragraph para = new Paragraph(contextNode, runs, lm, plainText, string, fontStyledChars, lineWidth, origin, lastLine);
        paragraphs.add(para);
        // False for an empty paragraph keeps the walker from storing its list marker.
        return !para.isEmpty();
    }
}
