/*
 * Static helpers for bitsets, maps and lists that keep no state of their own.
 */
package com.quaridor.util;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utilities for working with lists, maps and bitsets
 */
public class Lists {
    private Lists() {
    }

    public static int nextSetBitFrom(BitSet bits, int startIndex) {
        // Checks bit by bit up to bits.length(), which is one past the highest set bit, and
        // returns -1 when no set bit is at or after startIndex.
        for (int i = startIndex, n = bits.length(); i < n; i++)
            if (bits.get(i)) return i;
        return -1;
    }

    public static void putAllMissing(Map src, Map dest) {
        for (Iterator iter = src.keySet().iterator(); iter.hasNext();) {
            Object key = iter.next();
            if (!dest.containsKey(key)) {
                dest.put(key, src.get(key));
            }
        }
    }

    public static int insertionIndex(List list, Object value, Comparator comp) {
        // find the insertion index
        int insertIndex = list.size() - 1;
        while (insertIndex >= 0
                && comp.compare(value, list.get(insertIndex)) < 0) {
            insertIndex--;
        }
        insertIndex++;
        return insertIndex;
    }

    public static List toList(Iterator it) {
        List result = new ArrayList();
        while (it.hasNext()) {
            result.add(it.next());
        }
        return result;
    }

    public static List toList(Enumeration en) {
        List result = new ArrayList();
        while (en.hasMoreElements()) {
            result.add(en.nextElement());
        }
        return result;
    }

    public static Object get(List list, int index) {
        // An out-of-range index gives null, the same result as a stored null.
        if (index < 0 || index >= list.size()) return null;
        return list.get(index);
    }

    public static void set(List list, int index, Object element) {
        int size = list.size();
        // Pads with nulls up to index, then appends; e.g. size 2 with index 4 adds nulls at 2 and
        // 3 and the element at 4. An index inside the list is replaced.
        while (size < index) {
            list.add(null);
            size++;
        }
        if (size == index) {
            list.add(element);
        } else {
            list.set(index, element);
        }
    }

    /**
     * null safe
     */
    public static boolean equalsNullSafe(Object lhs, Object rhs) {
        // True when both are null, false when exactly one is null, and otherwise the result of
        // lhs.equals(rhs).
        boolean oneNull = lhs == null ^ rhs == null;
        return oneNull ? false : lhs == null || lhs.equals(rhs);
    }
}
