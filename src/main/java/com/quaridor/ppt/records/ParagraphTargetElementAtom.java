package com.quaridor.ppt.records;

/**
 * Paragraph target element of a build (type 11011); nothing reads it.
 */
public class ParagraphTargetElementAtom extends GenericAtom {
    public ParagraphTargetElementAtom() {
        // GenericAtom skips the body; only the type sets this atom apart.
        super(11011);
    }
}
