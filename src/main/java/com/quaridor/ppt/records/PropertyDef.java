package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * A field of 2 bytes (signed), or of 4, stored under one property id.
 */
class PropertyDef extends PropertyBase {
    private int id;
    private int size;

    /**
     * Defaults to a 2-byte field.
     */
    public PropertyDef(int mask, int id) {
        this(mask, id, 2);
    }

    public PropertyDef(int mask, int id, int size) {
        super(mask);
        this.id = id;
        this.size = size;
    }

    public void read(RecordStream is, int propFlags, BaseRecord record)
        throws IOException {
        // Size 4 reads an int; any other size reads a signed 16-bit short.
        record.setProperty(id, size == 4 ? is.readInt() : is.readShort());
    }
}
