package com.quaridor.ppt.records;

import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * Tab stops: a 16-bit count, then per stop its position and type, kept together in one int.
 */
class TabStopsProperty extends PropertyBase {
    public TabStopsProperty(int mask) {
        super(mask);
    }

    public void read(RecordStream is, int propFlags, BaseRecord record)
        throws IOException {
        ((StyleRun)record).setTabStops(readArray(is));
    }

    static int[] readArray(RecordStream is) throws IOException {
        // The count is unsigned 16-bit, so 0 to 65535 stops; 0 gives an empty array, not null.
        int[] result = new int[is.readUnsignedShort()];
        for (int i = 0; i < result.length; i++) {
            // Each 4-byte int holds a position and its type together.
            result[i] = is.readInt();
        }
        return result;
    }
}
