package com.quaridor.ppt.records;

/**
 * Binary data such as a sound's samples; nothing reads it.
 */
public class DataAtom extends GenericAtom {
    public DataAtom(int type) {
        super(type);
    }
}
