/*
 * Adapts a SeekableInput to the InputStream API: the read, skip, available and close calls are
 * forwarded unchanged, so reading moves the wrapped input's own position and returns its results.
 */
package com.quaridor.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream reading a SeekableInput from its current position; closing closes the input.
 */
public class SeekableInputStream extends InputStream {
    private SeekableInput in;

    public SeekableInputStream(SeekableInput in) {
        this.in = in;
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }
}
