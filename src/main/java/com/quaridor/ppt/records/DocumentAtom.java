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
    private Dimension notesSize;
    private int zoomNumerator;
    private int zoomDenominator;
    private Integer notesMasterId;
    private Integer handoutMasterId;
    private int firstSlideNumber;
    private int pageSizeType;
    private boolean saveWithFonts;
    private boolean omitTitlePlace;
    private boolean rightToLeft;
    private boolean showComments;

    public DocumentAtom() {
        super(1001);
    }

    public Dimension getPageSize() {
        return pageSize;
    }

    public Dimension getNotesSize() {
        return notesSize;
    }

    public Integer getCurrentSlideId() {
        return notesMasterId;
    }

    public Integer getMasterId() {
        return handoutMasterId;
    }

    public int getFirstSlideNumber() {
        return firstSlideNumber;
    }

    /**
     * Whether the title slide omits its placeholders.
     */
    public boolean hasBackground() {
        return omitTitlePlace;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        pageSize = new Dimension(is.readInt(), is.readInt());
        notesSize = new Dimension(is.readInt(), is.readInt());
        zoomNumerator = is.readInt();
        zoomDenominator = is.readInt();
        notesMasterId = IntegerCache.valueOf(is.readInt());
        handoutMasterId = IntegerCache.valueOf(is.readInt());
        firstSlideNumber = is.readShort();
        pageSizeType = is.readShort();
        saveWithFonts = is.readUnsignedByte() != 0;
        omitTitlePlace = is.readUnsignedByte() != 0;
        rightToLeft = is.readUnsignedByte() != 0;
        showComments = is.readUnsignedByte() != 0;
        is.skipFully(size - 40);
    }
}
