package com.quaridor.util;

import java.util.Iterator;

public class IteratorUtil {
    private IteratorUtil() {}

    public static Iterator emptyIterator() {
        return Iterators.empty();
    }
}
