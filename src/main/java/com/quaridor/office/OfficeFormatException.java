package com.quaridor.office;

/**
 * Thrown when a file is not a document of a readable format, or is damaged.
 */
public class OfficeFormatException extends OfficeException {
    /**
     * Keeps the failure that showed the file could not be read as the cause.
     */
    public OfficeFormatException(Throwable cause) {
        super(cause);
    }

    public OfficeFormatException(String message) {
        super(message);
    }
}
