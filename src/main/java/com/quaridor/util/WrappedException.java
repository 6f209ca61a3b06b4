/*
 * Unchecked exception carrying another throwable, kept in its own field and returned by getCause.
 */
package com.quaridor.util;

public class WrappedException extends RuntimeException {
    private Throwable cause;

    public WrappedException(Throwable t) {
        cause = t;
    }

    public WrappedException(String s) {
        super(s);
    }

    public Throwable getCause() {
        return cause;
    }
}
