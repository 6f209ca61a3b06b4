package com.quaridor.io;

import java.io.IOException;

/**
 * A source that can be opened for seekable reading any number of times.
 */
public interface StreamSource {
    /**
     * Each call returns a new input positioned at the start; the caller must close it.
     */
    public SeekableInput open() throws IOException;
}
