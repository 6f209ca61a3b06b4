/*
 * Applies the transformer to each element as next returns it, while hasNext and remove pass
 * straight to the wrapped iterator, so remove drops the source element.
 */
package com.quaridor.util;

import java.util.Iterator;

public class TransformingIterator implements Iterator {
    private Iterator iter;
    private Transformer trans;

    public TransformingIterator(Iterator iter, Transformer trans) {
        this.iter = iter;
        this.trans = trans;
    }

    public boolean hasNext() {
        return iter.hasNext();
    }

    public void remove() {
        iter.remove();
    }

    public Object next() {
        return trans.transform(iter.next());
    }


}
