package com.quaridor.io;

/**
 * A StreamSource over a byte array, which is not copied.
 */
public class ByteArrayStreamSource implements StreamSource {
    private byte[] data;

    public ByteArrayStreamSource(byte[] data) {
        this.data = data;
    }

    /**
     * Each call gives a new input over the same array, so changes to the array show through.
     */
    public SeekableInput open() {
        return new ByteArraySeekable(data);
    }
}
