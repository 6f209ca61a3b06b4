/*
 * Passes every BinaryInput and DataInput call straight to a wrapped BinaryInput and keeps no state
 * of its own. Byte order, end-of-input handling and exceptions therefore all come from the
 * delegate. A subclass can override single methods to change or watch some reads while the rest
 * still pass through unchanged.
 */
package com.quaridor.io;

import java.io.IOException;

/**
 * A BinaryInput that forwards every read to another BinaryInput.
 */
public class DelegatingBinaryInput implements BinaryInput {
    /**
     * Protected so subclasses can reach the wrapped input. It is never checked for null, so a null
     * delegate fails on the first call rather than in the constructor.
     */
    protected BinaryInput delegate;

    public DelegatingBinaryInput(BinaryInput delegate) {
        this.delegate = delegate;
    }

    public int read() throws IOException {
        return delegate.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return delegate.read(b, off, len);
    }

    public long skip(long n) throws IOException {
        return delegate.skip(n);
    }

    /**
     * The exact-count and EOFException rule of skipFully is the delegate's to keep; nothing is
     * checked here.
     */
    public void skipFully(long n) throws IOException {
        delegate.skipFully(n);
    }

    public int skipBytes(int n) throws IOException {
        return delegate.skipBytes(n);
    }

    public int available() throws IOException {
        return delegate.available();
    }

    /**
     * Closing the wrapper closes the wrapped input as well, so that input must not be read after
     * this.
     */
    public void close() throws IOException {
        delegate.close();
    }

    public void readFully(byte[] b) throws IOException {
        delegate.readFully(b);
    }

    /**
     * Under the DataInput contract this blocks until len bytes arrive and throws EOFException if
     * the input ends first.
     */
    public void readFully(byte[] b, int off, int len) throws IOException {
        delegate.readFully(b, off, len);
    }

    public boolean readBoolean() throws IOException {
        return delegate.readBoolean();
    }

    public byte readByte() throws IOException {
        return delegate.readByte();
    }

    public int readUnsignedByte() throws IOException {
        return delegate.readUnsignedByte();
    }

    public short readShort() throws IOException {
        return delegate.readShort();
    }

    public int readUnsignedShort() throws IOException {
        return delegate.readUnsignedShort();
    }

    public char readChar() throws IOException {
        return delegate.readChar();
    }

    /**
     * Multi-byte reads such as this one use the delegate's byte order, because no bytes are
     * reordered here.
     */
    public int readInt() throws IOException {
        return delegate.readInt();
    }

    public long readUnsignedInt() throws IOException {
        return delegate.readUnsignedInt();
    }

    public long readLong() throws IOException {
        return delegate.readLong();
    }

    public float readFloat() throws IOException {
        return delegate.readFloat();
    }

    public double readDouble() throws IOException {
        return delegate.readDouble();
    }

    public String readLine() throws IOException {
        return delegate.readLine();
    }

    public String readUTF() throws IOException {
        return delegate.readUTF();
    }
}
