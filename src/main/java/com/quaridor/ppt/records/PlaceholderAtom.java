/*
 * Leaf record of type 3011 whose read consumes eight bytes in stream order: an int, two unsigned
 * bytes and a short. Only the first unsigned byte is exposed, through getPlaceholderType.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import java.io.IOException;

/**
 * A placeholder (type 3011): its position, type and size.
 */
public class PlaceholderAtom extends LeafRecord {
    private int placeholderType;
    private int secondFlag;
    private int rawValue;
    private short trailer = (short) 0xba;

    public PlaceholderAtom() {
        super(3011);
    }

    public int getPlaceholderType() {
        return placeholderType;
    }

    public void read(RecordStream in, int recLen, RecordStore store) throws IOException {
        rawValue = in.readInt();
        // Read unsigned, so the type is always in 0 to 255.
        placeholderType = in.readUnsignedByte();
        secondFlag = in.readUnsignedByte();
        trailer = in.readShort();
    }
}
