/*
 * Reads a record of type 2041: two version bytes, then one nested record, which must be a
 * StreamBackedRecord and is kept as the bullet picture target. Cloning copies the target as well.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

public class BulletPictureAtom extends LeafRecord {
    private int majorVersion;
    private int minorVersion;
    private StreamBackedRecord target;

    public BulletPictureAtom() {
        super(2041);
    }

    /**
     * The target is copied so that the clone and the original never share one picture record.
     */
    protected Object clone() {
        BulletPictureAtom copy = (BulletPictureAtom)super.clone();
        if (target != null) {
            copy.target = (StreamBackedRecord)target.copy();
        }
        return copy;
    }


    public StreamBackedRecord getTarget() {
        return target;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        majorVersion = is.readUnsignedByte();
        minorVersion = is.readUnsignedByte();
        // The nested record is read from the same stream. Any record type other than a
        // StreamBackedRecord fails the cast.
        target = (StreamBackedRecord)is.readRecord();
    }
}
