/*
 * Map from int to int kept as two parallel arrays sorted by key, with count live entries. Lookups
 * use binary search, and put and remove shift entries to keep the keys in order. hash is the XOR
 * of every live key and value and is updated on each change, so hashCode is constant-time and
 * equals can reject on it before comparing entries.
 */
package com.quaridor.util;

import java.util.Arrays;

public class IntIntMap implements Cloneable {
    private int[] keys, values;
    private int count;
    private int hash;

    public IntIntMap(int initialCapacity) {
        keys = new int[initialCapacity];
        values = new int[initialCapacity];
    }

    public int hashCode() {
        return hash;
    }

    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!obj.getClass().equals(getClass())) return false;
        IntIntMap other = (IntIntMap) obj;
        // Only the first count slots are compared, so maps with different spare capacity can still
        // be equal.
        return other.hash == hash
                && other.count == count
                && Arrays.equals(keys, 0, count, other.keys, 0, count)
                && Arrays.equals(values, 0, count, other.values, 0, count)
                ;
    }

    public Object clone() {
        try {
            IntIntMap copy = (IntIntMap) super.clone();
            copy.keys = keys.clone();
            copy.values = values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new WrappedException(e);
        }
    }

    public boolean containsKey(int key) {
        return indexOf(key) >= 0;
    }

    public int get(int key) {
        int index = indexOf(key);
        if (index >= 0) return values[index];
        throw new IllegalArgumentException("key " + key + " is not in map");
    }

    public int size() {
        return count;
    }

    /**
     * Returns the backing array itself. It can be longer than size(), is ordered by key, and a
     * later put may shift or replace it.
     */
    public int[] getValues() {
        return values;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        for (int i = 0; i < count; i++) {
            if (i > 0) buf.append(", ");
            buf.append(keys[i]).append(" => ").append(values[i]);
        }
        buf.append("}");
        return buf.toString();
    }

    public void put(int key, int value) {
        int index = indexOf(key);
        if (index >= 0) {
            // XORs the old value out and the new one in; e.g. after put(3, 5) hash is 6, and
            // put(3, 9) makes it 6 ^ 5 ^ 9 = 10.
            hash ^= values[index];
            hash ^= value;
            values[index] = value;
        } else {
            // The search returned -(insertion point + 1). For keys 2, 5, 9 and key 6 it returns
            // -3, so index is 2 and 9 moves right.
            index = -(index + 1);
            if (count == keys.length) {
                keys = (int[]) ObjectConverter.resizeArray(keys, count * 2);
                values = (int[]) ObjectConverter.resizeArray(values, count * 2);
            }
            if (index < count) {
                System.arraycopy(keys, index, keys, index + 1, count - index);
                System.arraycopy(values, index, values, index + 1, count - index);
            }
            keys[index] = key;
            values[index] = value;
            hash ^= key;
            hash ^= value;
            count++;
        }
    }

    public void remove(int key) {
        int index = indexOf(key);
        if (index >= 0) {
            hash ^= key;
            hash ^= values[index];
            // Later entries move left by one, and the old last slot keeps a stale copy beyond
            // count.
            if (index < count - 1) {
                System.arraycopy(keys, index + 1, keys, index, count - (index + 1));
                System.arraycopy(values, index + 1, values, index, count - (index + 1));
            }
            count--;
        }
    }

    private int indexOf(int key) {
        return ObjectConverter.binarySearch(keys, key, 0, count);
    }
}
