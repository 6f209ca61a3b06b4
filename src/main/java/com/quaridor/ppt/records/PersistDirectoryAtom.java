package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * A persist directory (type 6002): groups of consecutive persist ids, each group a 32-bit word
 * (first id in the low 20 bits, count in the high 12) followed by the stream offset of each id.
 */
public class PersistDirectoryAtom extends LeafRecord {
    /**
     * TreeMap keeps the entries sorted by persist id.
     */
    private Map entries = new TreeMap();

    public PersistDirectoryAtom() {
        super(6002);
    }

    protected Object clone() {
        PersistDirectoryAtom copy = (PersistDirectoryAtom)super.clone();
        // A new map, so changing the copy's entries leaves this one alone.
        copy.entries = new TreeMap(entries);
        return copy;
    }

    /**
     * Persist ids (Integer) to stream offsets (Long).
     */
    public Map getEntries() {
        return entries;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        int remaining = size;
        while (remaining >= 4) {
            int group = is.readInt();
            // Example: 0x00300005 gives first id 5 and count 3, so ids 5, 6 and 7.
            int firstId = group & 0xfffff;
            // Unsigned shift, so the 12-bit count is never negative.
            int count = group >>> 20;
            remaining -= 4;
            // Stops early when the record ends inside a group.
            for (int i = 0; i < count && remaining >= 4; i++) {
                // A later entry for the same id replaces the earlier one.
                entries.put(IntegerCache.valueOf(firstId + i), new Long(is.readUnsignedInt()));
                remaining -= 4;
            }
        }
        // Skips the 0 to 3 bytes left over.
        is.skipFully(remaining);
    }
}
