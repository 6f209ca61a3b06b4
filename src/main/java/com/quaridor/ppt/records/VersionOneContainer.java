package com.quaridor.ppt.records;

/**
 * Identical to EscherAtom, except for the record type and version.
 */
public class VersionOneContainer extends EscherAtom {
    /**
     * Record type 61449, with the version forced to 1.
     */
    public VersionOneContainer() {
        super(61449);
        setVersion((short) 1);
    }
}
