package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * What clicking or pointing at a shape or text does (type 4083): the action, the jump for jump
 * actions, the kind of hyperlink, and the ids of the sound and the hyperlink.
 */
public class InteractiveInfoAtom extends LeafRecord {
    private Integer objectRef = IntegerCache.valueOf(0);
    private int kind;
    private int subKind;
    private int autoNumberKind = 0xff;

    public InteractiveInfoAtom() {
        super(4083);
    }

    public int getKind() {
        return kind;
    }

    public int getSubKind() {
        return subKind;
    }

    public int getAutoNumberKind() {
        return autoNumberKind;
    }

    public Integer getObjectRef() {
        return objectRef;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        is.readInt();
        objectRef = IntegerCache.valueOf(is.readInt());
        kind = is.readUnsignedByte();
        is.readUnsignedByte();
        subKind = is.readUnsignedByte();
        is.readUnsignedByte();
        autoNumberKind = is.readUnsignedByte();
        is.skipFully(size - 13);
    }
}
