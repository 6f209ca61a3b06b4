/*
 * Makes any InputStream a BinaryInputStream. Raw reads, skips, available and close go straight to
 * the wrapped stream, and the superclass applies the given byte order.
 */
package com.quaridor.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A BinaryInputStream reading from another InputStream.
 */
public class InputStreamWrapper extends BinaryInputStream {
    protected InputStream in;

    public InputStreamWrapper(InputStream in, int byteOrder) {
        super(byteOrder);
        this.in = in;
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    /**
     * Returns whatever the wrapped stream skipped, which may be fewer than n bytes.
     */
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
