/*
 * Gives an iterator over nothing, from Collections.emptyIterator.
 */
package com.quaridor.util;

import java.util.Collections;
import java.util.Iterator;

public class Iterators {
    private Iterators() {}

    public static Iterator empty() {
        return Collections.emptyIterator();
    }
}
