/*
 * Iterator over exactly one value, which is returned once even when it is null; a second next
 * throws NoSuchElementException.
 */
package com.quaridor.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class SingleIterator implements Iterator {
    private final Object value;
    private boolean consumed;

    public SingleIterator(Object value) {
        this.value = value;
    }

    public boolean hasNext() {
        return !consumed;
    }

    public Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        }
        // Marking consumed before returning makes hasNext false afterwards.
        consumed = true;
        return value;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
