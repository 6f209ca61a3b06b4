/*
 * Reads a shape's anchor rectangle from the first 16 bytes of the record and hands it out as a
 * Rectangle2D through fillBounds.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A rectangle of four 32-bit values: left, top, right and bottom.
 */
public class AnchorAtom extends LeafRecord implements ChildAnchor {
    protected Rectangle bounds = new Rectangle();

    public AnchorAtom(int type) {
        super(type);
    }

    protected Object clone() {
        AnchorAtom copy = (AnchorAtom)super.clone();
        // A new Rectangle keeps the copy's bounds apart from the original's.
        copy.bounds = new Rectangle(bounds);
        return copy;
    }

    public void fillBounds(Rectangle2D r) {
        r.setRect(bounds);
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        is.readBounds(bounds);
        // Whatever follows the four values is skipped, so the stream ends at the record's end.
        is.skipFully(size - 16);
    }
}
