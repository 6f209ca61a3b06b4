/*
 * Runtime exception for a malformed document; it keeps its cause in its own field and can carry
 * extra details text that toString appends.
 */
package com.quaridor.office;

/**
 * Thrown when a document cannot be read because it is malformed.
 */
public class UnreadableDocumentException extends RuntimeException {
    private Throwable cause;
    private String details;

    public UnreadableDocumentException(Throwable cause) {
        this("Document is unreadable and possibly corrupted", cause);
    }

    /**
     * This constructor leaves cause null, so getCause then returns null.
     */
    public UnreadableDocumentException(String message) {
        super(message);
    }

    public UnreadableDocumentException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String toString() {
        if (details == null) {
            return super.toString();
        }
        // The details follow the standard text after a blank line.
        return super.toString() + "\n\n" + details;
    }
}
