/*
 * Serves a SeekableInput in pages of 4096 bytes through PagedSeekableInput, which is given the
 * input's total length and that page size; openPage loads one page at a time into a single reused
 * block array.
 */
package com.quaridor.io;

import java.io.IOException;

/**
 * Reads an input in blocks, holding the current block in memory.
 */
public class BufferedBlockReader extends PagedSeekableInput {
    private static final int BLOCK_SIZE = 4096;
    private SeekableInput input;
    private byte[] block = new byte[BLOCK_SIZE];

    public BufferedBlockReader(SeekableInput input) throws IOException {
        super(input.getLength(), BLOCK_SIZE);
        this.input = input;
        seek(0);
    }

    /**
     * Reads pageLength bytes from the page's offset into the shared block. The long cast keeps
     * large offsets from overflowing: page 600000 times 4096 exceeds the int range.
     */
    protected SeekableInput openPage(int page, int pageLength) throws IOException {
        input.seek((long) page * getPageSize());
        input.readFully(block, 0, pageLength);
        return new ByteArraySeekable(block, 0, pageLength);
    }

    public void close() throws IOException {
        input.close();
    }
}
