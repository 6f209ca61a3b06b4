package com.quaridor.ole;

import java.io.DataInput;
import java.io.IOException;
import java.util.Date;

/**
 * Contains helper methods for parsing OLE2 documents.
 */
public class DataReader {
    private DataReader() {
    }

    /**
     * Swaps the lowest byte of an int with its third byte, leaving the
     * other two bytes in place.
     */
    public static int swapInt(int value) {
        // Example: 0x11223344 becomes 0x11443322.
        int byte0 = 0xFF & value;
        int byte1 = 0xFF00 & value;
        int byte2 = 0xFF0000 & value;
        int byte3 = 0xFF000000 & value;
        return byte3
                | (byte0 << 16)
                | byte1
                | (byte2 >> 16);
    }

    /**
     * Reads a OLE2 file format 16-byte GUID.
     */
    public static ClassId readClassId(DataInput in) throws IOException {
        ClassId classId = new ClassId();
        byte[] bytes = new byte[16];
        // Bytes are kept in file order, which ClassId.format expects.
        in.readFully(bytes);
        classId.bytes = bytes;
        return classId;
    }

    /**
     * Reads a Windows API FileTime structure.  The return value is the
     * number of milliseconds that have elapsed since 1 January 1970
     * midnight UTC, or null if the stored value is zero.
     */
    public static Date readFileTime(DataInput in) throws IOException {
        // FILETIME counts 100 ns ticks since 1601. Dividing by 10000 gives milliseconds, and
        // 11644473600000 ms is the gap from 1601 to 1970.
        long ticks = in.readLong();
        return (ticks == 0 ? null
                : new Date((ticks / 10000) - 11644473600000L));
    }
}
