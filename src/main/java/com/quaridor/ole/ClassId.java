package com.quaridor.ole;

import java.util.Arrays;

/**
 * The GUID value stored on streams and storages in OLE2 file format.
 * Instances of this class can be used as HashMap keys.
 */
public class ClassId {
    /**
     * Maps each position in the text form to an index in bytes, with -1 marking a dash. The first
     * three groups are stored low byte first, so text "{00112233-...}" puts 0x33 at bytes[0].
     */
    private static final int[] byteIndexes = new int[] {
        3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10,
        11, 12, 13, 14, 15 };
    /**
     * The predefined OLE2 value of a stream or storage that has no GUID
     * assigned to it.
     */
    public static final ClassId NIL = parse("{00000000-0000-0000-0000-000000000000}");
    /**
     * The class id of a PowerPoint 97-2003 presentation (PowerPoint.Show.8).
     */
    public static final ClassId POWERPOINT_97 = parse("{64818D10-4F9B-11CF-86EA-00AA00B929E8}");
    /**
     * Holds 16 bytes in stored order; text is built lazily from it when absent.
     */
    protected byte[] bytes;
    private String text;

    protected ClassId() {}

    /**
     * Converts a case-insensitive String value to a ClassId.
     * @param uuid The string that defines the class id. This string
     * must have the following format:
     * <code>"{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}"</code> where
     * <code>X</code> is a case-insensitive hex digit.
     * @throws IllegalArgumentException if uuid is not in the required format
     */
    public static ClassId parse(String uuid) {
        ClassId id = new ClassId();
        id.bytes = toBytes(uuid);
        // Keeps the caller's spelling, so toString can return lowercase here even though format
        // gives uppercase.
        id.text = uuid;
        return id;
    }

    /**
     * @return this ClassId formatted as
     * <code>"{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}"</code> where
     * <code>X</code> is an uppercase hex digit
     */
    public String toString() {
        if (text == null) {
            text = format(bytes);
        }
        return text;
    }

    /**
     * @return true if obj is a ClassId and obj equals or is equivalent to this object
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof ClassId)) {
            return false;
        } else {
            // Equality compares bytes only, as hashCode does, so ids parsed with different letter
            // case are equal and hash alike.
            return Arrays.equals(bytes, ((ClassId)obj).bytes);
        }
    }

    /**
     * @return the hashCode of this ClassId
     */
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    private static String format(byte[] bytes) {
        StringBuffer sbuf = new StringBuffer("{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}".length());
        sbuf.append('{');
        for (int i = 0; i < byteIndexes.length; i++) {
            final int j = byteIndexes[i];
            if (j == -1) {
                sbuf.append('-');
            } else {
                // Masks to 0..255 so negative bytes do not print as ffffff..; single digits are
                // zero-padded.
                String num = Integer.toHexString(0x00FF & ((int)bytes[j]));
                if (num.length() == 1) sbuf.append('0');
                sbuf.append(num);
            }
        }
        sbuf.append('}');
        return sbuf.toString().toUpperCase();
    }

    private static byte[] toBytes(String uuid) {
        if (uuid == null) throw new IllegalArgumentException("ClassId cannot be null");
        try {
            // Length 38 is 32 hex digits, four dashes and two braces.
            if (uuid.length() != 38
                    || uuid.charAt(0) != '{'
                    || uuid.charAt(37) != '}') {
                throw new NumberFormatException();
            } else {
                byte[] ret = new byte[16];
                int idx = 1;
                for (int i = 0; i < byteIndexes.length; i++) {
                    final int j = byteIndexes[i];
                    if (j == -1) {
                        if (uuid.charAt(idx++) != '-') throw new NumberFormatException();
                    } else {
                        int b = Integer.parseInt(uuid.substring(idx, idx+2), 16);
                        // parseInt accepts a leading '-', so a pair like "-1" is rejected here.
                        if (b < 0) throw new NumberFormatException();
                        idx += 2;
                        ret[j] = (byte)b;
                    }
                }
                return ret;
            }
        } catch (NumberFormatException ex) {
            // All format errors become IllegalArgumentException, matching the parse contract.
            throw new IllegalArgumentException("ClassId does not match format \"{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}\": " + ex.getMessage());
        }
    }
}
