/*
 * Yields the indexes of set bits in ascending order by looking one ahead: nextIndex holds the next
 * index, or -1 once none remain. For example, bits {1, 4} give 1, then 4, and then hasMore is
 * false.
 */
package com.quaridor.util;

import java.util.BitSet;

/**
 * Iterates over set bits in a bitset
 */
public class BitSetIterator implements IntCursor {
    private final BitSet bits;
    private int nextIndex;

    public BitSetIterator(BitSet bits) {
        this.bits = bits;
        nextIndex = Lists.nextSetBitFrom(bits, 0);
    }

    public boolean hasMore() {
        return nextIndex >= 0;
    }

    public int nextInt() {
        int result = nextIndex;
        nextIndex = Lists.nextSetBitFrom(bits, nextIndex + 1);
        return result;
    }
}
