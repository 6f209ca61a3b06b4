package com.quaridor.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities for converting to/from primitive arrays and object values
 */
public class ObjectConverter {
    private static final Map PRIMITIVE_TYPES;

    static {
        Map map = new HashMap();
        // The map goes from wrapper class to primitive class.
        map.put(Integer.class, int.class);
        map.put(Double.class, double.class);
        map.put(Long.class, long.class);
        map.put(Short.class, short.class);
        map.put(Byte.class, byte.class);
        map.put(Float.class, float.class);
        map.put(Boolean.class, boolean.class);
        map.put(Void.class, void.class);
        map.put(Character.class, char.class);
        // Wrapped as unmodifiable, so callers cannot alter the mapping.
        PRIMITIVE_TYPES = Collections.unmodifiableMap(map);
    }

    // static utils
    private ObjectConverter() {
    }

    /**
     * Recursively flattens nested object arrays into a list.
     */
    public static List flatten(Object[] array) {
        List result = new ArrayList();
        for (int i = 0; i < array.length; i++) {
            // Nested arrays of any depth are flattened. Null elements are added as null.
            if (array[i] instanceof Object[]) {
                result.addAll(flatten((Object[]) array[i]));
            } else {
                result.add(array[i]);
            }
        }
        return result;
    }

    /**
     * Searches the specified int array for a key.
     * returns the index of the key in the sorted array if present;
     * otherwise, returns (-(insertion point + 1)).
     */
    public static int binarySearch(int[] a, int key, int fromIndex, int length) {
        // Searches length slots starting at fromIndex, which must be sorted ascending. A miss
        // encodes the insertion point, e.g. 4 in [1,3,5] gives -3.
        int low = fromIndex;
        int high = fromIndex + length - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            int midVal = a[mid];
            if (midVal < key) {
                low = mid + 1;
            } else if (midVal > key) {
                high = mid - 1;
            } else {
                return mid; // key found
            }
        }
        return -(low + 1); // key not found.
    }

    /**
     * Converts arrays of arrays to a String
     */
    public static String deepToString(Object array) {
        // Recurses into nested arrays through reflection, primitive arrays included.
        if (array == null) return "null";
        if (!array.getClass().isArray()) return array.toString();
        StringBuffer result = new StringBuffer();
        result.append('[');
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            if (i > 0) result.append(", ");
            result.append(deepToString(Array.get(array, i)));
        }
        result.append(']');
        return result.toString();
    }

    /**
     * newLength must be at least the old length, or arraycopy throws IndexOutOfBoundsException.
     */
    public static Object resizeArray(Object array, int newLength) {
        Class type = array.getClass().getComponentType();
        Object newArray = Array.newInstance(type, newLength);
        int oldLength = Array.getLength(array);
        System.arraycopy(array, 0, newArray, 0, oldLength);
        return newArray;
    }

    /**
     * Doubles the length until it reaches minSize, e.g. 3 with minSize 10 gives 12; an empty array
     * starts from length 1. A new array is returned even when no growth is needed.
     */
    public static Object growArray(Object array, int minSize) {
        int length = Array.getLength(array);
        while (length < minSize) {
            length = Math.max(1, length * 2);
        }
        return resizeArray(array, length);
    }

    /**
     * An int[] is returned as is. Shorts and bytes widen unsigned, e.g. (short) -1 gives 65535 and
     * (byte) -1 gives 255.
     */
    public static int[] toIntArray(Object array) {
        if (array instanceof int[]) return (int[]) array;
        if (array instanceof short[]) {
            short[] shortArray = (short[]) array;
            int[] result = new int[shortArray.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = 0xffff & shortArray[i];
            }
            return result;
        }
        if (array instanceof byte[]) {
            byte[] byteArray = (byte[]) array;
            int[] result = new int[byteArray.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = 0xff & byteArray[i];
            }
            return result;
        }
        throw new IllegalArgumentException("Cannot widen " + array);
    }
}
