/*
 * Yields only the delegate's elements that pass the predicate, by always holding the next match
 * one step ahead so that hasNext needs no work.
 */
package com.quaridor.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilterIterator implements Iterator {
    private Iterator delegate;
    private Predicate predicate;
    private Object nextValue = null;
    private boolean hasNextValue;

    public FilterIterator(Iterator iterator, Predicate predicate) {
        delegate = iterator;
        this.predicate = predicate;
        // Looks ahead at construction, so the predicate already runs before the first hasNext
        // call.
        advance();
    }

    private void advance() {
        while (delegate.hasNext()) {
            nextValue = delegate.next();
            if (predicate.test(nextValue)) {
                hasNextValue = true;
                return;
            }
        }
        // Clearing the value on exhaustion keeps the last rejected element from being retained.
        nextValue = null;
        hasNextValue = false;
    }

    public boolean hasNext() {
        return hasNextValue;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public Object next() {
        if (!hasNextValue) {
            throw new NoSuchElementException();
        }
        Object result = nextValue;
        advance();
        return result;
    }
}
