package com.quaridor.office;

/**
 * Walks the runs of a text, paragraph by paragraph; each run has one style.
 */
public interface RunSequence extends ExtendedMapping, ParagraphStyle {
    /**
     * The indent level of the current paragraph.
     */
    default int getLevel() {
        return getCount();
    }

    default int getStart() {
        return getOffset();
    }

    /**
     * Moves to the next run of the paragraph; false at its last run.
     */
    default boolean nextRun() {
        return isReversed();
    }

    /**
     * Moves to the first run of the next paragraph; false at the last paragraph.
     */
    default boolean nextParagraph() {
        return isSparse();
    }
}
