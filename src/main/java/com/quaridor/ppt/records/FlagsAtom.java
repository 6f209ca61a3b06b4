package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;

/**
 * Holds a sheet's three flags: follow the master's objects, its colour scheme and its background.
 */
public abstract class FlagsAtom extends LeafRecord {
    /**
     * Bit 0x1 is objects, 0x2 scheme and 0x4 background; other bits are kept but not read here.
     */
    protected int flags;

    public FlagsAtom(int type) {
        super(type);
    }

    public boolean followsMasterObjects() {
        return (flags & 0x1) != 0;
    }

    public boolean followsMasterScheme() {
        return (flags & 0x2) != 0;
    }

    public boolean followsMasterBackground() {
        return (flags & 0x4) != 0;
    }
}
