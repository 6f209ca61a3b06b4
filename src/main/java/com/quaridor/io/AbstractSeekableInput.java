/*
 * Builds stream-style skipping, marking and relative seeking entirely from a subclass's seek,
 * getPosition and getLength. Marks are absolute positions, so reset works however far the stream
 * has moved, and the read limit passed to mark is ignored.
 */
package com.quaridor.io;

import java.io.EOFException;
import java.io.IOException;

/**
 * Base class implementing skipping, marking and relative seeks on top of
 * seek and getPosition.
 */
public abstract class AbstractSeekableInput extends BinaryInputStream implements SeekableInput {

    private long markedPosition = 0;

    public AbstractSeekableInput() {
        super(0);
    }

    public void setByteOrder(int byteOrder) {
        // Only the two values 0 and 1 are accepted; any other value is rejected before the field
        // changes.
        if (byteOrder != 0 && byteOrder != 1) {
            throw new IllegalArgumentException("Unknown byte order " + byteOrder);
        }        
        this.byteOrder = byteOrder;
    }

    public int available() throws IOException {
        return (int) (getLength() - getPosition());
    }

    public void seekRelative(long position, boolean fromCurrent) throws IOException {
        seek((fromCurrent ? getPosition() : 0) + position);
    }

    /**
     * Skipping past the end is clamped. With length 100 and position 90, skip(20) gets an
     * EOFException from seek, moves to 100 and returns 10.
     */
    public long skip(long bytes) throws IOException {
        if (bytes > 0) {
            long position = getPosition();
            try {
                seek(position + bytes);
                return bytes;
            } catch (EOFException eof) {
                seek(getLength());
                return getLength() - position;
            }
        }
        return 0L;
    }

    public void skipFully(long bytes) throws IOException {
        // Unlike skip, nothing is clamped here, so any failure from seek reaches the caller.
        seek(getPosition() + bytes);
    }

    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }
    
    public boolean markSupported() {
        return true;
    }

    public void mark(int readLimit) {
        try {
            markedPosition = getPosition();
        } catch(IOException e) {
            // mark cannot declare IOException, so a failure is rethrown unchecked with only its
            // message kept.
            throw new RuntimeException(e.getMessage());
        }
    }

    public void reset() throws IOException {
        seek(markedPosition);
    }

}
