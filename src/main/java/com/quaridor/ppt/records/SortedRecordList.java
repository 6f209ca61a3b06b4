/*
 * Container whose appendChild inserts each child in the order given by a comparator built from the
 * container's type, instead of adding it at the end.
 */
package com.quaridor.ppt.records;

import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;

import java.util.Comparator;

/**
 * Container that inserts its children in record order.
 */
public class SortedRecordList extends ContainerRecord {
    public SortedRecordList(int type) {
        super(type);
    }

    public void appendChild(Record rec) {
        addSorted(rec, createComparator());
    }

    /**
     * A new comparator is built on each append. Subclasses can override this to change the order.
     */
    protected Comparator createComparator() {
        return new RecordOrderComparator(getType());
    }
}
