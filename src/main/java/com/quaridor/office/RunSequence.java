package com.quaridor.office;

/**
 * Walks the runs of a text, paragraph by paragraph; each run has one style. getIndentLevel is the indent
 * level of the current paragraph and getOffset the start of the run; nextRun moves to the next
 * run of the paragraph (false at its last run) and nextParagraph to the first run of the next paragraph
 * (false at the last paragraph).
 */
public interface RunSequence extends RunCursor, ParagraphStyle {
}
