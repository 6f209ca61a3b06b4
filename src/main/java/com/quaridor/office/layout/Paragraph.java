package com.quaridor.office.layout;

import com.quaridor.office.RunSequence;

import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A paragraph broken into lines: at line breaks (vertical tab), and at the width of the text box
 * unless the shape does not wrap (property 133 is 2). Tabs move to the next multiple of the
 * default tab width. Lengths are in the units of the text box.
 */
public class Paragraph {

    private final String text;
    private final int start;
    private final ListMarker marker;
    private final int indentX;
    private final int alignment;
    private final List lineBoxes = new ArrayList();
    private final int topSpace;
    private final int bottomSpace;

    Paragraph(LayoutContext ctx, RunSequence runs, ListMarker lm, String plainText, AttributedString string,
            List fontStyledChars, int lineWidth, int origin, boolean lastLine) {
        this.text = plainText;
        this.start = origin;
        // The last character ends the paragraph and is not drawn.
        int end = plainText.length() - 1;
        // A paragraph holding only its end character gets no marker.
        this.marker = end > 0 ? lm : null;
        this.alignment = runs.map(40);
        int lineSpacing = runs.map(41);
        int leftMargin = runs.map(44);
        int indent = runs.map(45);
        // Property 133 must be a Number. Only 2 turns wrapping off.
        boolean wrap = ((Number)ctx.getProperties().getValue(133)).intValue() != 2;
        this.indentX = indent;

        // The first line starts at the indent, or after the marker at the left margin.
        int firstX = indent;
        if (marker != null)
            firstX = Math.max(leftMargin, indent + marker.getAdvance());
        if (end <= 0) {
            // An empty paragraph still gets one line, so it has height and lineBoxes is never
            // empty for the reads below.
            lineBoxes.add(new LineBox(Collections.EMPTY_LIST, lineSpacing, LayoutUtils.lineHeight(string, 0, plainText.length())));
        } else {
            LineBreakMeasurer measurer = new LineBreakMeasurer(string.getIterator(), ctx.getRenderContext());
            int breakIndex = 0;
            while (measurer.getPosition() < end) {
                int lineStart = measurer.getPosition();
                // Lines after the first start at the left margin.
                int x0 = lineBoxes.isEmpty() ? firstX : leftMargin;
                float x = x0;
                List layouts = new ArrayList();
                List positions = new ArrayList();
                boolean lineDone = false;
                while (!lineDone) {
                    int position = measurer.getPosition();
                    // breakIndex only moves forward, so fontStyledChars must be in position order.
                    while (breakIndex < fontStyledChars.size() && ((PositionedChar)fontStyledChars.get(breakIndex)).position < position)
                        breakIndex++;
                    // next is the next tab or line break, or the paragraph end.
                    int next = breakIndex < fontStyledChars.size() ? Math.min(end, ((PositionedChar)fontStyledChars.get(breakIndex)).position) : end;
                    if (position < next) {
                        float width = wrap ? lineWidth - x : Float.MAX_VALUE;
                        // A line takes at least one piece, however narrow the box.
                        if (layouts.isEmpty())
                            width = Math.max(width, 1);
                        // After the first piece, nextLayout may return null when the next word
                        // does not fit; the line then ends there. With no room left (width 0 or
                        // less), the line also ends.
                        TextLayout layout = width > 0 ? measurer.nextLayout(width, next, !layouts.isEmpty()) : null;
                        if (layout == null)
                            break;
                        layouts.add(layout);
                        positions.add(new float[] {position, x});
                        x += layout.getAdvance();
                        // The measurer stopped before next because the width ran out, so this line
                        // is full.
                        if (measurer.getPosition() < next)
                            break;
                    }
                    if (next >= end)
                        break;
                    // A tab or a line break ends this piece.
                    char ch = plainText.charAt(next);
                    // Steps over the tab or break character itself.
                    measurer.setPosition(next + 1);
                    if (ch == '\t') {
                        // The default tab width is read only when a tab needs it.
                        int tabWidth = Math.max(1, runs.map(46));
                        // With tab width 100, x 150 moves to 200 and x 200 moves to 300, so a tab
                        // always advances.
                        x = (float)(Math.floor(x / tabWidth) + 1) * tabWidth;
                    }
                    else
                        lineDone = true;
                }
                // A line that took no characters still consumes one, so the outer loop always
                // progresses.
                if (measurer.getPosition() == lineStart)
                    measurer.setPosition(lineStart + 1);
                lineBoxes.add(createLine(layouts, positions, string, lineStart, measurer.getPosition(),
                        lineSpacing, alignment, x0, lineWidth));
            }
        }
        LineBox first = (LineBox)lineBoxes.get(0);
        LineBox last = (LineBox)lineBoxes.get(lineBoxes.size() - 1);
        // Space before is scaled by the first line, space after by the last.
        this.topSpace = first.toPixels(runs.map(42));
        this.bottomSpace = last.toPixels(runs.map(43));
    }

    /**
     * Places the pieces of a line by the alignment: 1 centers, 2 aligns right, others left.
     */
    private static LineBox createLine(List layouts, List positions, AttributedString string, int lineStart,
            int lineLimit, int lineSpacing, int alignment, int x0, int lineWidth) {
        float used = 0;
        if (!layouts.isEmpty()) {
            float[] last = (float[])positions.get(positions.size() - 1);
            // Ends at the visible advance of the last piece, so trailing spaces do not count for
            // alignment.
            used = last[1] + ((TextLayout)layouts.get(layouts.size() - 1)).getVisibleAdvance() - x0;
        }
        float shift = 0;
        if (alignment == 1)
            shift = (lineWidth - x0 - used) / 2;
        else if (alignment == 2)
            shift = lineWidth - x0 - used;
        List runs = new ArrayList();
        for (int i = 0; i < layouts.size(); i++) {
            float[] at = (float[])positions.get(i);
            runs.add(new TextRun((TextLayout)layouts.get(i), (int)at[0], Math.round(at[1] + shift)));
        }
        LineBox line = new LineBox(runs, lineSpacing, LayoutUtils.lineHeight(string, lineStart, lineLimit));
        // The shift is kept on the line so alignInBlock can move it later.
        line.setOrigin(Math.round(shift));
        return line;
    }

    /**
     * Aligns centered and right aligned lines within a block narrower by dx on each side than
     * the box they were aligned in.
     */
    void alignInBlock(int dx) {
        if (alignment == 1 || alignment == 2)
            for (int i = 0; i < lineBoxes.size(); i++)
                ((LineBox)lineBoxes.get(i)).moveBy(-alignment * dx);
    }

    public String getText() {
        return text;
    }

    /**
     * Position of the paragraph's first character in the text.
     */
    public int getStart() {
        return start;
    }

    /**
     * The marker drawn before the first line, or null; an empty paragraph has none.
     */
    public ListMarker getMarker() {
        return marker;
    }

    /**
     * Where the marker goes, from the left of the text box.
     */
    public int getIndentX() {
        return indentX;
    }

    public List getLineBoxes() {
        // Callers get a read-only view of the lines.
        return Collections.unmodifiableList(lineBoxes);
    }

    public int getTopSpace() {
        return topSpace;
    }

    public int getBottomSpace() {
        return bottomSpace;
    }

    boolean isEmpty() {
        // Length 1 or less: only the end character, or nothing.
        return text.length() <= 1;
    }
}
