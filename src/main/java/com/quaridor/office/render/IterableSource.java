package com.quaridor.office.render;

import com.quaridor.office.ParentElement;

import java.util.Iterator;

// config: indent::width=4

/**
 * Abstraction of child shape iteration.
 */
abstract class IterableSource {

    /**
     * Behaves as a normal iteration.
     */
    public static IterableSource wrap(final ParentElement parent) {
        // Iterates whatever element is passed, not the wrapped parent; getSource alone reports the
        // parent.
        return new IterableSource() {
            public Iterator iterate(ParentElement element) {
                return element.getChildShapes();
            }

            public ParentElement getSource() {
                return parent;
            }
        };
    }

    /**
     * Get the current parent of the iteration.
     */
    abstract public ParentElement getSource();

    /**
     * Iterate the child shapes of the given element.
     */
    abstract public Iterator iterate(ParentElement element);
}
