/*
 * Serves a fixed byte range of an OLE stream as a DataSource. Each openStream seeks a reader from
 * ReaderCache to the range's start and caps reading at its length, so only the range can be read.
 */
package com.quaridor.ppt.records;

import com.quaridor.io.DataSource;
import com.quaridor.io.LimitedInputStream;
import com.quaridor.io.ReaderCache;
import com.quaridor.io.SeekableInput;
import com.quaridor.io.SeekableInputStream;
import com.quaridor.ole.Stream;

import java.io.IOException;
import java.io.InputStream;

class RecordStreamSource implements DataSource {
    private Stream storage;
    private long offset;
    private int length;

    public RecordStreamSource(Stream storage, long offset, int length) {
        this.storage = storage;
        this.offset = offset;
        this.length = length;
    }

    public InputStream openStream() throws IOException {
        SeekableInput in = ReaderCache.open(storage);
        // The seek must come before wrapping, so the first byte read is at offset, not at the
        // reader's previous position.
        in.seek(offset);
        // LimitedInputStream ends the stream after length bytes, so reads stop at the end of the
        // range.
        return new LimitedInputStream(new SeekableInputStream(in), length);
    }

    public long getLength() {
        return length;
    }
}
