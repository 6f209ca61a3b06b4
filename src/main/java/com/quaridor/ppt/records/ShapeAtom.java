/*
 * Reads a shape record's 32-bit shape id and 32-bit flag word, then skips any bytes after the
 * first 8. Each is... query tests one bit of that word. The shape type comes from the record's
 * instance and is not read here.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * A shape's id and flags (type 61450); the instance is the shape type.
 */
public class ShapeAtom extends LeafRecord {
    private Integer shapeId;
    /**
     * The tested bits are 0x1 locked, 0x4 patriarch, 0x8 hidden, 0x20 placeholder, 0x40 and 0x80
     * horizontal and vertical flip, and 0x400 background. Other bits are kept but never tested.
     */
    private int flags;

    public ShapeAtom() {
        super(61450);
    }

    public Integer getShapeId() {
        return shapeId;
    }

    public boolean isLockedShape() {
        return (flags & 0x1) != 0;
    }

    public boolean isPatriarch() {
        return (flags & 0x4) != 0;
    }

    public boolean isHiddenShape() {
        return (flags & 0x8) != 0;
    }

    public boolean isPlaceholderShape() {
        return (flags & 0x20) != 0;
    }

    public boolean isFlippedHorizontally() {
        return (flags & 0x40) != 0;
    }

    public boolean isFlippedVertically() {
        return (flags & 0x80) != 0;
    }

    public boolean isBackground() {
        return (flags & 0x400) != 0;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        shapeId = IntegerCache.valueOf(is.readInt());
        flags = is.readInt();
        is.skipFully(size - 8);
    }
}
