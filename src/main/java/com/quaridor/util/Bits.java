package com.quaridor.util;

/**
 * Helpers for testing and changing bit flags in an int.
 */
public class Bits {
    /**
     * Returns true iff <code>i</code> contains all flags that are
     * present in <code>flags</code>.
     *
     * @param i     the value to test
     * @param flags the flags
     * @see #withFlags
     */
    public static boolean hasFlags(int i, int flags) {
        // True when flags is 0. Example: hasFlags(0b0110, 0b0100) is true.
        return (i & flags) == flags;
    }

    /**
     * Returns <code>i</code> with the bits of <code>flags</code> set if
     * <code>flag</code> is true, or cleared otherwise.
     *
     * @param i     the value to modify
     * @param flags the flags to set or reset
     * @param flag  true to set, false to reset
     * @see #hasFlags
     */
    public static int withFlags(int i, int flags, boolean flag) {
        // Example: withFlags(0b0110, 0b0100, false) gives 0b0010.
        return flag ? i | flags : i & ~flags;
    }
}
