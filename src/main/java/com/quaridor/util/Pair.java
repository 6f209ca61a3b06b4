/*
 * Two-value key whose equality and hash come from both values, with null allowed in either slot.
 */
package com.quaridor.util;

/**
 * Association of two values, compared and hashed by value.
 */
public class Pair {
    private Object first;
    private Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public int hashCode() {
        // XOR makes the hash symmetric: (a, b) and (b, a) collide, and a pair of two equal values
        // hashes to 0, though equals still tells the order apart.
        return (first != null ? first.hashCode() : 0) ^
                (second != null ? second.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        boolean firstEqual = first == null ? p.first == null : first.equals(p.first);
        boolean secondEqual = second == null ? p.second == null : second.equals(p.second);
        return firstEqual && secondEqual;
    }
}
