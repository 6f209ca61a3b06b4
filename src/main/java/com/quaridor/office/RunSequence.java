package com.quaridor.office;

/**
 * Walks the runs of a text, paragraph by paragraph; each run has one style. getCount is the indent
 * level of the current paragraph and getOffset the start of the run; isReversed moves to the next
 * run of the paragraph (false at its last run) and isSparse to the first run of the next paragraph
 * (false at the last paragraph).
 */
public interface RunSequence extends ExtendedMapping, ParagraphStyle {
}
