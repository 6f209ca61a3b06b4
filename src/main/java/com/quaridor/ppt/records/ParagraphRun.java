package com.quaridor.ppt.records;

/**
 * Paragraph formatting as read from a paragraph exception.
 */
public class ParagraphRun extends StyleRun {
}
