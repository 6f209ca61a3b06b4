/*
 * One laid-out line: TextRuns with an x origin, plus indents converted against the width available
 * to the paragraph. End and width come from the last run's position and visible advance, and
 * moveBy shifts the origin and every run together.
 */
package com.quaridor.office.layout;

import java.awt.font.TextLayout;
import java.util.Collections;
import java.util.List;

public class LineBox {

    private List runs;
    private int indentPercent;
    private int origin;
    private int availableWidth;

    LineBox(List runs, int indentPercent, int availableWidth) {
        this.runs = runs;
        this.indentPercent = indentPercent;
        this.availableWidth = availableWidth;
    }

    public List getRuns() {
        return Collections.unmodifiableList(runs);
    }

    /**
    * get this paragraphs indent in pixels
    */
    public int getIndentWidth() {
        return toPixels(indentPercent);
    }

    /**
    * getHangingIndent
    *
    * @return int in pixels
    */
    public int getHangingIndent() {
        // Minus a fifth of the indent, e.g. a 100 pixel indent gives -20.
        return -Math.round(.2f * getIndentWidth());
    }

    int getOrigin() {
        return origin;
    }

    void setOrigin(int origin) {
        this.origin = origin;
    }

    /**
     * Moves the line and its runs dx to the right.
     */
    void moveBy(int dx) {
        origin += dx;
        for (int i = 0; i < runs.size(); i++) {
            TextRun run = (TextRun)runs.get(i);
            // Each TextRun is replaced, not changed, so the runs list must support set.
            runs.set(i, new TextRun(run.getLayout(), run.getStart(), run.getX() + dx));
        }
    }

    int getWidth() {
        return getEnd() - origin;
    }

    int getEnd() {
        if(runs.size() == 0)
            return origin;

        TextRun lastRun = (TextRun)runs.get(runs.size()-1);
        TextLayout layout = lastRun.getLayout();
        return lastRun.getX() + Math.round(layout.getVisibleAdvance());
    }

    /**
    * Negative values are absolute pixels, others a percentage of the available width.
    */
    int toPixels(int parWidth) {
        // E.g. -30 means 30 pixels, and 25 with 400 available means 100.
        if(parWidth < 0)
            return -parWidth;
        float ratio = parWidth / 100f;
        return Math.round(ratio * availableWidth);
    }
}
