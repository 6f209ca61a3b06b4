/*
 * Stream entry that opens its data through a settable source and records the length of the first
 * input opened after each setSource.
 */
package com.quaridor.ole;

import com.quaridor.io.SeekableInput;
import com.quaridor.io.StreamSource;

import java.io.IOException;

public class Stream extends Entry implements StreamSource {
    private StreamSource source;
    private long size;
    private boolean sizeKnown;

    public SeekableInput open() throws IOException {
        // With no source set, this returns null rather than an input.
        if (source == null) return null;
        SeekableInput in = source.open();
        if (!sizeKnown) {
            this.size = in.getLength();
            this.sizeKnown = true;
        }
        return in;
    }

    public void setSource(StreamSource source) throws IOException {
        this.source = source;
        this.sizeKnown = false;
    }

    public void accept(EntryVisitor visitor) throws IOException {
        visitor.visitStream(this);
    }
}
