/*
 * Reads a hyperlink's id, offered as its external object id, and holds the Hyperlink property set
 * that other code attaches through setPropertySet.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.ole.propertyset.Hyperlink;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * The id of a hyperlink (type 4051). Its address is kept here once it is known.
 */
public class HyperlinkAtom extends LeafRecord implements ExternalObjectIdHolder {
    /**
     * Id 0 until read replaces it.
     */
    private Integer hyperlinkId = IntegerCache.valueOf(0);
    /**
     * Null until setPropertySet is called; read leaves it alone.
     */
    private Hyperlink propertySet;

    public HyperlinkAtom() {
        super(4051);
    }

    public Integer getExternalObjectId() {
        return hyperlinkId;
    }

    public Hyperlink getPropertySet() {
        return propertySet;
    }

    public void setPropertySet(Hyperlink propertySet) {
        this.propertySet = propertySet;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        hyperlinkId = IntegerCache.valueOf(is.readInt());
        // Skips whatever follows the 4-byte id.
        is.skipFully(size - 4);
    }
}
