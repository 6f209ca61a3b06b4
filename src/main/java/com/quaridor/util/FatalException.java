package com.quaridor.util;

/**
 * Thrown to indicate that something isn't quite right internally
 */
public class FatalException extends RuntimeException {

    public FatalException() {
        // Messages are prefixed, e.g. msg "x" reads "Assertion : x".
        super("Assertion ");
    }

    public FatalException(String msg) {
        super("Assertion : " + msg);
    }
}
