package com.quaridor.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * The constructor reads the whole stream into memory up front. Seeking then works on the in-memory
 * array.
 */
public class StreamSeekableInput extends ArrayDataSource {

    public StreamSeekableInput(InputStream stream, boolean closeOnExit) throws IOException {
        super(IoUtils.readStream(stream, closeOnExit));
    }
}
