package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The master's extra bullet formatting of one text type (type 4013): per indent level the extra
 * paragraph properties, then character extras, which are skipped; types 5 and above also store
 * each level's number.
 */
public class ExtendedParagraphMasterAtom extends LeafRecord {
    private List levels = new ArrayList();

    public ExtendedParagraphMasterAtom() {
        super(4013);
    }

    protected Object clone() {
        ExtendedParagraphMasterAtom copy = (ExtendedParagraphMasterAtom)super.clone();
        copy.levels = BaseRecord.cloneAll(levels);
        return copy;
    }

    public List getLevels() {
        return levels;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        long end = is.getPosition() + size;
        // The level count is a signed short, so a negative count reads no levels.
        int count = is.readShort();
        // Stops at the body end even when the count asks for more levels.
        for (int i = 0; i < count && is.getPosition() < end; i++) {
            if (getInstance() >= 5) {
                // The level number stored for types 5 and above is read and dropped.
                is.readShort();
            }
            levels.add(ExtendedParagraphAtom.readEntry(is, new StyleRecord()));
            ExtendedParagraphAtom.skipCharacterExtras(is);
        }
        // Skips whatever the levels read did not cover.
        is.skipFully(end - is.getPosition());
    }
}
