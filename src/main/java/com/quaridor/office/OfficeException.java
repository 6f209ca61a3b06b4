package com.quaridor.office;

/**
 * A document reading error that can carry details, e.g. a dump of the failing record.
 */
public class OfficeException extends UnreadableDocumentException {
    /**
     * Wraps a lower level failure, kept as the cause.
     */
    public OfficeException(Throwable cause) {
        super(cause);
    }

    public OfficeException(String message) {
        super(message);
    }
}
