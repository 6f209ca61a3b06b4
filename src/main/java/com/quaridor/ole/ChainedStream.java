/*
 * Joins a chain of fixed-size sectors, scattered through an underlying input, into one seekable
 * stream: each page of the paged base class is one sector, and openPage seeks the shared input to
 * that sector's start and returns it.
 */
package com.quaridor.ole;

import com.quaridor.io.PagedSeekableInput;
import com.quaridor.io.SeekableInput;

import java.io.EOFException;
import java.io.IOException;

class ChainedStream extends PagedSeekableInput {
    private SeekableInput stream;
    private int[] sectorChain;
    private int sectorOffset;

    public ChainedStream(SeekableInput stream, int sectorSize,
            int[] sectorChain, int sectorOffset) throws IOException {
        this(stream, sectorSize, sectorChain, sectorOffset,
                (long) sectorSize * sectorChain.length);
    }

    public ChainedStream(SeekableInput stream, int sectorSize,
            int[] sectorChain, int sectorOffset, long size) throws IOException {
        super(size, sectorSize);
        this.stream = stream;
        this.sectorChain = sectorChain;
        this.sectorOffset = sectorOffset;
        setByteOrder(stream.getByteOrder());
        seek(0);
    }

    protected SeekableInput openPage(int pageIdx, int maxLength) throws IOException {
        if (pageIdx >= sectorChain.length) throw new EOFException();

        // The byte offset is pageSize times (sector id + sectorOffset); for example, sector 3 with
        // offset 1 and 512-byte pages starts at 2048.
        stream.seek((long) getPageSize() * (sectorChain[pageIdx] + sectorOffset));
        return stream;
    }

    public void close() throws IOException {
        stream.close();
    }
}
