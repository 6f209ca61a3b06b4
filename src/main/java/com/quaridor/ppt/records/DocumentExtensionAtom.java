package com.quaridor.ppt.records;

/**
 * Paragraph target element of a build (type 11011); nothing reads it.
 */
public class DocumentExtensionAtom extends GenericAtom {
    public DocumentExtensionAtom() {
        super(11011);
    }
}
