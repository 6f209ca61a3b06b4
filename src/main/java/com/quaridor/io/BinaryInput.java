package com.quaridor.io;

import java.io.Closeable;
import java.io.DataInput;
import java.io.IOException;

/**
 * A DataInput whose multi-byte values are read in a byte order: 0 big-endian, 1 little-endian.
 */
public interface BinaryInput extends DataInput, Closeable {
    public int read() throws IOException;

    public int read(byte[] b, int off, int len) throws IOException;

    /**
     * This may skip fewer than n bytes; skipFully does not.
     */
    public long skip(long n) throws IOException;

    /**
     * Skips exactly n bytes, throwing EOFException when the input ends first.
     */
    public void skipFully(long n) throws IOException;

    /**
     * Four bytes as an unsigned value, 0 to 4294967295, held in a long.
     */
    public long readUnsignedInt() throws IOException;

    public int available() throws IOException;
}
