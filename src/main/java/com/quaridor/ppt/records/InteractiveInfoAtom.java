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
    private Integer hyperlinkId = IntegerCache.valueOf(0);
    private int action;
    private int jump;
    /**
     * Stays 0xff until read replaces it.
     */
    private int hyperlinkType = 0xff;

    public InteractiveInfoAtom() {
        super(4083);
    }

    public int getAction() {
        return action;
    }

    public int getJump() {
        return jump;
    }

    public int getHyperlinkType() {
        return hyperlinkType;
    }

    public Integer getHyperlinkId() {
        return hyperlinkId;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // The first 4 bytes, the sound id, are read and dropped.
        is.readInt();
        hyperlinkId = IntegerCache.valueOf(is.readInt());
        action = is.readUnsignedByte();
        // The bytes between action, jump and hyperlink type are read and dropped.
        is.readUnsignedByte();
        jump = is.readUnsignedByte();
        is.readUnsignedByte();
        hyperlinkType = is.readUnsignedByte();
        // 4 + 4 + 5 bytes are read by now, hence size minus 13.
        is.skipFully(size - 13);
    }
}
