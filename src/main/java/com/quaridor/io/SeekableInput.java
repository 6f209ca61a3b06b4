package com.quaridor.io;

import java.io.IOException;

public interface SeekableInput extends BinaryInput {

    /**
     * Seeks to the specified byte offset.
     * 
     * @param position
     *            the byte offset to seek to
     * @throws IOException
     *             if there is an IO error
     */
    public void seek(long position) throws IOException;
    
    /**
     * Seeks to the specified byte offset relative to the beginning or current position.
     * 
     * @param position
     *            the byte offset to seek to
     * @throws IOException
     *             if there is an IO error
     */    
    public void seekRelative(long position, boolean fromCurrent) throws IOException;

    /**
     * Gets the current byte offset from the start
     * 
     * @return the current position
     * @throws IOException
     *             if there is an IO error
     */
    public long getPosition() throws IOException;

    /**
     * Gets the length of the input.
     * 
     * @return the length of the input in bytes
     * @throws IOException
     *             if there is an IO error
     */
    public long getLength() throws IOException;

    /**
     * Gets the byte order of this source, either 0 or 1.
     * 
     * @return the byte order
     */
    public int getByteOrder();
    
    /**
     * Sets the byte order to read with
     * @param byteOrder The byte order to read with
     */
    public void setByteOrder(int byteOrder);
}
