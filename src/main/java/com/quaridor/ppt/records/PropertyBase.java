package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * One field of a formatting exception, present when its mask bit is set in the exception's mask.
 */
abstract class PropertyBase {
    private int mask;

    public PropertyBase(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    /**
     * Reads this field's bytes into record; propFlags is the exception's whole mask.
     */
    public abstract void read(RecordStream is, int propFlags, BaseRecord record)
        throws IOException;
}
