/*
 * Unchecked exception for unreadable or non-OLE input; it keeps its own cause field, which
 * getCause returns.
 */
package com.quaridor.ole;

public class OleException extends RuntimeException {
    private Throwable cause;

    public OleException(Throwable cause) {
        this("Document is unreadable and possibly corrupted", cause);
    }

    public OleException(String message) {
        super(message);
    }

    public OleException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
