/*
 * Walks a ListIterator backwards from its current position through the Iterator interface, so
 * passing list.listIterator(list.size()) visits a whole list from last to first.
 */
package com.quaridor.util;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ReverseIterator implements Iterator {
    private ListIterator iterator;

    public ReverseIterator(ListIterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasPrevious();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return iterator.previous();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
