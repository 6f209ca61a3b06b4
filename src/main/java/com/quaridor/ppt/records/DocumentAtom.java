package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.awt.Dimension;
import java.io.IOException;

/**
 * The document atom (type 1001): slide and notes page sizes in master units, the persist ids of
 * the notes master and the handout master, the first slide number and the document flags.
 */
public class DocumentAtom extends LeafRecord {
    private Dimension pageSize;
    private Integer notesMasterId;
    private Integer handoutMasterId;
    private int firstSlideNumber;
    private boolean omitTitlePlace;

    public DocumentAtom() {
        super(1001);
    }

    public Dimension getPageSize() {
        return pageSize;
    }

    public Integer getNotesMasterId() {
        return notesMasterId;
    }

    public Integer getHandoutMasterId() {
        return handoutMasterId;
    }

    public int getFirstSlideNumber() {
        return firstSlideNumber;
    }

    /**
     * Whether the title slide omits its placeholders.
     */
    public boolean isTitlePlaceholderOmitted() {
        return omitTitlePlace;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // The slide size comes first, width then height.
        pageSize = new Dimension(is.readInt(), is.readInt());
        // notes page size, zoom numerator and denominator
        is.skipFully(16);
        notesMasterId = IntegerCache.valueOf(is.readInt());
        handoutMasterId = IntegerCache.valueOf(is.readInt());
        // Read as a signed short.
        firstSlideNumber = is.readShort();
        is.readShort();
        is.readUnsignedByte();
        // Any nonzero byte counts as true.
        omitTitlePlace = is.readUnsignedByte() != 0;
        is.readUnsignedByte();
        is.readUnsignedByte();
        // The fields above take exactly 40 bytes (8 + 16 + 4 + 4 + 2 + 2 + four single bytes);
        // anything beyond that is skipped.
        is.skipFully(size - 40);
    }
}
