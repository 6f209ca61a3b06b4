package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import java.io.IOException;

/**
 * The style flags record.
 */
public class StyleFlagsRecord extends LeafRecord {
    private int firstFlag;
    private int secondFlag;
    private int rawValue;
    /**
     * Keeps 0xba until read overwrites it.
     */
    private short trailer = (short) 0xba;

    public StyleFlagsRecord() {
        super(3011);
    }

    public int getFirstFlag() {
        return firstFlag;
    }

    /**
     * Fixed 8-byte layout, read in this order: a 4-byte int, two unsigned bytes, then a 2-byte
     * short. recLen is not checked.
     */
    public void read(RecordStream in, int recLen, RecordStore store) throws IOException {
        rawValue = in.readInt();
        firstFlag = in.readUnsignedByte();
        secondFlag = in.readUnsignedByte();
        trailer = in.readShort();
    }
}
