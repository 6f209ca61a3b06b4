/*
 * Base for records that hold data instead of children; it adds a version number and an abstract
 * read that parses len body bytes from a RecordStream.
 */
package com.quaridor.ppt;

import java.io.IOException;

public abstract class LeafRecord extends Record {

    private short version;

    public LeafRecord(int type) {
        super(type);
    }

    public boolean isContainer() {
        return false;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getVersion() {
        return version;
    }

    public abstract void read(RecordStream in, int len,
        RecordStore store) throws IOException;
}
