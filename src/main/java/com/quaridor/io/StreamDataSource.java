package com.quaridor.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * The constructor reads the whole stream into memory up front. Each opened stream then reads
 * the in-memory array.
 */
public class StreamDataSource extends ArrayDataSource {

    public StreamDataSource(InputStream stream, boolean closeOnExit) throws IOException {
        // When closeOnExit is set, the stream is closed after reading, even if reading fails.
        super(IoUtils.readStream(stream, closeOnExit));
    }
}
