/*
 * Iterates upward from a record through each parent to the topmost ancestor, optionally starting
 * with the record itself; remove is not supported.
 */
package com.quaridor.ppt;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RecordIterator implements Iterator {

    private Record next;

    public RecordIterator(Record rec, boolean includeSelf) {
        next = rec;
        if (!includeSelf) {
            // Skipping the start record uses up one step, so a record with no parent then yields
            // nothing.
            next();
        }
    }

    public boolean hasNext() {
        return next != null;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Record out = next;
        next = next.getParent();
        return out;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
