package com.quaridor.ppt.records;

/**
 * The text of a shape (type 61453); records added later go to their place in record order.
 */
public class ClientTextboxRecord extends SortedRecordList {
    public ClientTextboxRecord(int type) {
        super(type);
    }
}
