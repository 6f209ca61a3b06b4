package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extra bullet formatting of a text (type 4012): per run, the picture bullet and numbering of
 * the paragraph, then character and language extras, which are skipped.
 */
public class ExtendedParagraphAtom extends LeafRecord {
    private List entries = new ArrayList();

    public ExtendedParagraphAtom() {
        super(4012);
    }

    protected Object clone() {
        ExtendedParagraphAtom copy = (ExtendedParagraphAtom)super.clone();
        copy.entries = BaseRecord.cloneAll(entries);
        return copy;
    }

    public List getEntries() {
        return entries;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Entries repeat until the body ends, and each entry is three blocks read in this order.
        long end = is.getPosition() + size;
        while (is.getPosition() < end) {
            entries.add(readEntry(is, new BulletEntry()));
            skipCharacterExtras(is);
            skipSpecialInfo(is);
        }
        is.skipFully(end - is.getPosition());
    }

    /**
     * Masks, then the bullet picture index, the numbering flag and the scheme with its start
     * number, each when its mask bit is set.
     */
    static BaseRecord readEntry(RecordStream is, BaseRecord entry) throws IOException {
        int masks = is.readInt();
        // Mask bits are tested in stream order, not bit order, so 0x2000000 is read before
        // 0x1000000.
        if ((masks & 0x800000) != 0) {
            entry.setProperty(64, is.readShort());
        }
        if ((masks & 0x2000000) != 0) {
            entry.setProperty(65, is.readShort());
        }
        if ((masks & 0x1000000) != 0) {
            int scheme = is.readShort();
            int start = is.readShort();
            // The scheme goes in the upper 16 bits and the start in the lower ones. For example,
            // scheme 3 with start 1 gives 0x30001.
            entry.setProperty(66, (scheme << 16) | (start & 0xffff));
        }
        return entry;
    }

    static void skipCharacterExtras(RecordStream is) throws IOException {
        // Only bit 0x100000 adds data, 4 bytes of it.
        if ((is.readInt() & 0x100000) != 0) {
            is.skipFully(4);
        }
    }

    private static void skipSpecialInfo(RecordStream is) throws IOException {
        int masks = is.readInt();
        int skip = 0;
        for (int bit = 0x1; bit <= 0x40; bit <<= 1) {
            if ((masks & bit) != 0) {
                // Bit 0x20 takes 4 bytes, 0x8 and 0x10 take none, and the others take 2 each. For
                // example, masks 0x23 skip 8 bytes.
                skip += bit == 0x20 ? 4 : (bit == 0x8 || bit == 0x10 ? 0 : 2);
            }
        }
        is.skipFully(skip);
        if ((masks & 0x200) != 0) {
            // Bit 0x200 adds a count followed by that many 4-byte values; 4L keeps the product
            // from overflowing an int.
            is.skipFully(4L * is.readInt());
        }
    }
}
