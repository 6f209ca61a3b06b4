/*
 * Reads a picture store entry's fixed fields, then its picture. The picture is either the record
 * that follows inside the entry or the one the RecordStore reads from the "Pictures" stream at the
 * stored offset. getPicture returns it, or null when neither place yields a PictureRecord.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * An entry of the picture store (type 61447). The picture follows the entry's fields, or it lies
 * at the entry's offset in the "Pictures" stream.
 */
public class BlipStoreEntry extends LeafRecord {
    private byte[] uid = new byte[16];
    private int size;
    private long offset;
    private PictureRecord picture;

    public BlipStoreEntry() {
        super(61447);
    }

    protected Object clone() {
        BlipStoreEntry copy = (BlipStoreEntry)super.clone();
        if (picture instanceof StreamBackedRecord) {
            // Only stream-backed pictures get their own copy; any other picture stays as
            // super.clone left it.
            copy.picture = (PictureRecord)((StreamBackedRecord)picture).copy();
        }
        return copy;
    }

    public PictureRecord getPicture() {
        return picture;
    }

    public void setPicture(PictureRecord picture) {
        this.picture = picture;
    }

    public void read(RecordStream is, int length, RecordStore store)
        throws IOException
    {
        // Kept so that the last step lands on the entry's end, however much was read in between.
        long end = is.getPosition() + length;
        is.readUnsignedByte();
        is.readUnsignedByte();
        is.readFully(uid);
        is.readShort();
        size = is.readInt();
        is.readInt();
        offset = is.readUnsignedInt();
        is.readUnsignedByte();
        int nameLength = is.readUnsignedByte();
        // Two bytes, then the name of nameLength bytes.
        is.skipFully(2 + nameLength);
        Record blip = null;
        if (is.getPosition() < end) {
            blip = is.readRecord();
        } else if (size > 0 && offset != 0xffffffffL) {
            blip = store.readRecord("Pictures", offset, null);
        }
        // Picture kinds without a picture class are left out.
        if (blip instanceof PictureRecord) {
            picture = (PictureRecord)blip;
        }
        is.skipFully(end - is.getPosition());
    }
}
