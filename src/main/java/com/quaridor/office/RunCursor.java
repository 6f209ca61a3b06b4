package com.quaridor.office;

/**
 * StyleLookup that steps through runs and reports the start and length of the current one.
 */
public interface RunCursor extends StyleLookup {
    boolean nextParagraph();
    boolean nextRun();
    /**
     * Start of the current run; the run ends at getOffset() + getLength().
     */
    int getOffset();
    int getLength();
}
