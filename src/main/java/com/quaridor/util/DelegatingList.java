package com.quaridor.util;

import java.util.AbstractList;
import java.util.List;

/**
 * A list that forwards to another list; subclasses override the operations they watch. Every
 * change made through this list, including by its iterators, passes through add, set and remove.
 */
public class DelegatingList extends AbstractList {
    /**
     * Held, not copied. Changes made directly to delegate do not pass through a subclass's
     * overrides.
     */
    protected final List delegate;

    public DelegatingList(List delegate) {
        this.delegate = delegate;
    }

    public Object get(int index) {
        return delegate.get(index);
    }

    public int size() {
        return delegate.size();
    }

    public Object set(int index, Object element) {
        return delegate.set(index, element);
    }

    /**
     * AbstractList.add(Object) calls add(size(), element), so appending also arrives here.
     */
    public void add(int index, Object element) {
        delegate.add(index, element);
    }

    public Object remove(int index) {
        return delegate.remove(index);
    }
}
