/*
 * Leaf record of type 3035 that holds one unsigned byte, 0 to 255, read from the stream; the value
 * is 1 until read runs.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import java.io.IOException;

/**
 * A record holding a single unsigned byte value.
 */
public class OEShapeAtom extends LeafRecord {
    private int value = 1;

    public OEShapeAtom() {
        super(3035);
    }

    public void read(RecordStream in, int recLen, RecordStore store) throws IOException {
        value = in.readUnsignedByte();
    }
}
