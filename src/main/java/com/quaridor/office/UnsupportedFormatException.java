package com.quaridor.office;

/**
 * Thrown for a document of a format version that is not supported.
 */
public class UnsupportedFormatException extends OfficeFormatException {
    /**
     * Subclasses OfficeFormatException, so handlers for unreadable files also catch it.
     */
    public UnsupportedFormatException(String message) {
        super(message);
    }
}
