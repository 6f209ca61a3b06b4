/*
 * Builds 256-entry short lookup tables from PixelMappers and merges several tables into one.
 * combineBands first pads every table to the same component count with identity bands. It then
 * composes the tables into a single ShortLookupTable when all of them are short tables, or chains
 * them in a CompositeLookupTable otherwise.
 */
package com.quaridor.image;

import java.awt.image.LookupTable;
import java.awt.image.ShortLookupTable;

public class LookupTableUtils {
    private static final PixelMapper IDENTITY = new PixelMapper() {
        public int apply(int a) {
            return a;
        }
    };
    /**
     * Entry i holds i. Padding bands and the starting point of composition get clones of this
     * table, so the shared array is never written.
     */
    private static final short[] IDENTITY_TABLE = buildTable(IDENTITY);

    private static short[] buildTable(PixelMapper mapper) {
        short[] t = new short[256];
        // Every value 0 to 255 is passed to the mapper, and the result is cast to short.
        for (short i = 0; i < t.length; i++) {
            t[i] = (short) mapper.apply(i);
        }
        return t;
    }

    private static short[] copyTable(short[] table) {
        try {
            return table.clone();
        } catch (Throwable ex) {
            // The cast in rethrow lets any throwable pass out of this method without being
            // declared.
            throw rethrow(ex);
        }
    }

    private LookupTableUtils() {
    }

    public static ShortLookupTable createRgbTable(PixelMapper r, PixelMapper g, PixelMapper b) {
        short[][] tables = {
                buildTable(r),
                buildTable(g),
                buildTable(b),
        };
        return new ShortLookupTable(0, tables);
    }

    public static ShortLookupTable createTable(PixelMapper mapper, boolean includeAlpha) {
        short[] t = buildTable(mapper);
        // All bands share one array, so the same mapping applies to each colour band and, when
        // requested, to alpha.
        short[][] tables = includeAlpha ? new short[][]{t, t, t, t} : new short[][]{t, t, t};
        return new ShortLookupTable(0, tables);
    }

    public static LookupTable combine(LookupTable[] tables) {
        return combineBands(tables, null);
    }

    /**
     * A reduce value below the largest component count is rejected. Otherwise it raises the target
     * count, for example from 3 to 4 to add an identity alpha band.
     */
    public static LookupTable combineBands(LookupTable[] tables, Integer reduce) {
        if (tables == null) {
            return null;
        }
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        boolean allShort = true;
        for (int i = 0; i < tables.length; i++) {
            int n = tables[i].getNumComponents();
            min = Math.min(min, n);
            max = Math.max(max, n);
            allShort = allShort && (tables[i] instanceof ShortLookupTable);
        }
        if (reduce != null) {
            int e = reduce;
            if (e < max) {
                throw new IllegalArgumentException("tried to reduce components from " + max + " to " + e);
            }
            max = e;
        }
        // Expanded tables replace the entries of the caller's array in place.
        if (min != max) {
            for (int i = 0; i < tables.length; i++) {
                tables[i] = expandComponents(tables[i], max);
            }
        }
        if (tables.length == 1) {
            return tables[0];
        }
        // allShort stays correct after expansion, because expanding a short table yields another
        // short table.
        return allShort ? combineShort(tables) : new CompositeLookupTable(tables[0].getOffset(), max, tables);
    }

    public static LookupTable expandComponents(LookupTable table, int n) {
        int cn = table.getNumComponents();
        if (cn == n) {
            return table;
        }
        if (table instanceof ShortLookupTable) {
            ShortLookupTable st = (ShortLookupTable) table;
            short[][] src = st.getTable(), dst = new short[n][];
            // The existing band arrays are reused, not copied, and only the added bands are new
            // identity clones.
            System.arraycopy(src, 0, dst, 0, src.length);
            for (int i = src.length; i < n; i++) {
                dst[i] = copyTable(IDENTITY_TABLE);
            }
            return new ShortLookupTable(st.getOffset(), dst);
        }
        return new ExpandedLookupTable(table.getOffset(), n, table);
    }

    private static ShortLookupTable combineShort(LookupTable[] tables) {
        if (tables == null) {
            return null;
        }
        if (tables.length == 1) {
            return (ShortLookupTable) tables[0];
        }
        // Every table has the same component count at this point, because combineBands has already
        // expanded them.
        int n = ((ShortLookupTable) tables[0]).getNumComponents();
        short[][] dst = new short[n][];
        for (int i = 0; i < n; i++) {
            dst[i] = copyTable(IDENTITY_TABLE);
        }
        for (int i = 0; i < tables.length; i++) {
            short[][] table = ((ShortLookupTable) tables[i]).getTable();
            int offset = ((ShortLookupTable) tables[i]).getOffset();
            for (int j = 0; j < n; j++) {
                short[] x = dst[j], y = table[j];
                for (int k = 0; k < 256; k++) {
                    // Composition runs in array order. If the first table maps 10 to 20 and the
                    // second maps 20 to 5, the result maps 10 to 5. Every intermediate value must
                    // lie in the next table's index range once its offset is subtracted.
                    x[k] = y[x[k] - offset];
                }
            }
        }
        return new ShortLookupTable(0, dst);
    }

    /**
     * Declaring a RuntimeException return lets callers write throw rethrow(ex) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
