package com.quaridor.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utility methods for {@link String}s.
 */
public class Strings {
    /**
     * Static utility class; the private constructor keeps it from being instantiated.
     */
    private Strings() {}

    /**
     * Tokenizes string into {@link List} of {@link String}s. Comma, carriage return,
     * tab, line feed and form feed are the delimiters.
     *
     * @param string the string to tokenize
     * @return the resulting {@link List} of {@link String}s
     * @see #tokenize(String, String)
     */
    public static List tokenize(String string) {
        // The space character is not a delimiter here, so embedded spaces stay inside a token and
        // only leading or trailing whitespace is removed by the trim.
        return tokenize(string, ",\r\t\n\f");
    }

    /**
     * Tokenizes string into {@link List} of {@link String}s, using {@link java.util.StringTokenizer}
     *
     * @param string the string to tokenize
     * @param delim  the token delimiters
     * @return the resulting {@link List} of {@link String}s
     */
    public static List tokenize(String string, String delim) {
        List result = new ArrayList();
        // StringTokenizer merges runs of delimiters, so empty fields never appear; "a,,b" yields
        // ["a", "b"]. A null string throws.
        StringTokenizer stok = new StringTokenizer(string, delim);
        while (stok.hasMoreTokens())
            result.add(stok.nextToken().trim());
        return result;
    }

    /**
     * Splits string into <code>List</code> of <code>String</code>s, using
     * <code>c</code> as the delimiter.  Only single-character delimiters are
     * supported. Empty entries are not suppressed, except after a trailing
     * delimiter; an empty string yields an empty list, and
     * <code>",foo,"</code> yields <code>["", "foo"]</code>.
     *
     * @param s the string to split
     * @param c the token delimiter
     * @return the resulting <code>List</code> of <code>String</code>s
     */
    public static List split(String s, char c) {
        final int len = s.length();
        // Initial capacity is the string length, an upper bound on the number of entries.
        List result = new ArrayList(len);
        int pos = 0;
        // Stopping once pos reaches len is why a trailing delimiter adds no empty entry: for "a,"
        // pos becomes 2 and the loop ends with ["a"].
        while (pos < len) {
            // Search from pos so each delimiter is consumed exactly once; "a,,b" gives ["a", "",
            // "b"].
            int index = s.indexOf(c, pos);
            if (index < 0)
                index = len;
            result.add(s.substring(pos, index));
            // Skip past the delimiter itself.
            pos = index + 1;
        }
        return result;
    }

    /**
     * Returns the trailing portion of a dot-separated hierarchical name.
     *
     * @param className the full name of the object's class
     * @return the class's simple name, for example
     *         <code>simpleName("java.util.List")</code> evaluates to
     *         <code>"List"</code>
     */
    public static String simpleName(String className) {
        // A name with no dot is returned unchanged.
        return substringAfterLast(className, '.');
    }

    /**
     * Returns the base name of a path.
     *
     * @param path the full path
     * @return the base name of the path, for example
     *         <code>baseName("java/util/List.java")</code> evaluates to
     *         <code>"List.java"</code>
     */
    public static String baseName(String path) {
        // Uses the platform separator, so on a system whose separator is '\\' a path written with
        // '/' is returned whole.
        return substringAfterLast(path, File.separatorChar);
    }

    /**
     * Functions like {@link String#substring(int)}, but computes the
     * offset by calling {@link String#lastIndexOf(int)}. If the search
     * fails, the full string is returned.
     */
    public static String substringAfterLast(String s, char separator) {
        // lastIndexOf gives -1 on a miss, so lastIndex + 1 is 0 and the whole string comes back; a
        // trailing separator yields "".
        int lastIndex = s.lastIndexOf(separator);
        return s.substring(lastIndex + 1);
    }

    /**
     * Converts <code>l</code> to a hexadecimal string, padding the results
     * with leading zeros as necessary to have <code>bytes</code> bytes
     * represented.
     *
     * @param l     a long
     * @param bytes the desired number of bytes
     * @return the numeric value represented as a hexadecimal string
     */
    public static String toHex(long l, int bytes) {
        StringBuffer sb = new StringBuffer();
        sb.append("0x");
        String hexLong = Long.toHexString(l);
        // Each byte is two hex digits, so a negative ndx is the number of zeros to pad. Example: l
        // = 0x1F, bytes = 2 gives 2 - 4 = -2, so the result is "0x001F".
        int ndx = hexLong.length() - (bytes << 1);
        while (ndx < 0) {
            sb.append('0');
            ndx++;
        }
        // When the hex text is longer than bytes * 2 digits, ndx is positive and the high digits
        // are dropped: toHex(0x1234, 1) gives "0x34". Negative values use the full 16-digit two's
        // complement form before this truncation.
        sb.append(hexLong.substring(ndx));
        return sb.toString();
    }

    /**
     * Returns a string literal representing <code>s</code>.
     *
     * @param s the string to transform
     * @return a string literal representing <code>s</code>
     */
    public static String quote(String s) {
        StringBuffer buf = new StringBuffer();
        buf.append("\"");
        char[] cs = s.toCharArray();
        // Only the quote, the backslash and these five control characters are escaped. Every other
        // character, including other control characters and non-ASCII text, is copied unchanged.
        for (char c : cs) {
            switch (c) {
                case '"':
                    buf.append("\\\"");
                    break;
                case '\\':
                    buf.append("\\\\");
                    break;
                case '\b':
                    buf.append("\\b");
                    break;
                case '\f':
                    buf.append("\\f");
                    break;
                case '\n':
                    buf.append("\\n");
                    break;
                case '\r':
                    buf.append("\\r");
                    break;
                case '\t':
                    buf.append("\\t");
                    break;
                default:
                    buf.append(c);
            }
        }
        buf.append("\"");
        return buf.toString();
    }

    /**
     * Decodes bytes as Windows-1252 text. Bytes without a Windows-1252
     * mapping are kept as the code point of the same value.
     */
    public static String decodeWindows1252(byte[] b) {
        // Decodes the whole array; a null array throws.
        return decodeWindows1252(b, 0, b.length);
    }

    /**
     * Decodes len bytes starting at off. Each byte yields exactly one char, so the buffer is sized
     * to len.
     */
    public static String decodeWindows1252(byte[] b, int off, int len) {
        StringBuffer sb = new StringBuffer(len);
        int end = off + len;
        for (int i = off; i < end; i++) {
            // Masking with 0xFF maps the signed byte to 0..255 so that it matches the cases below.
            char c = (char) (0xFF & b[i]);
            // Bytes in this range with no case, and all bytes outside it, keep their own value as
            // the code point.
            switch (c) {
                case 0x80:
                    c = '\u20ac';
                    break;
                case 0x82:
                    c = '\u201a';
                    break;
                case 0x83:
                    c = '\u0192';
                    break;
                case 0x84:
                    c = '\u201e';
                    break;
                case 0x85:
                    c = '\u2026';
                    break;
                case 0x86:
                    c = '\u2020';
                    break;
                case 0x87:
                    c = '\u2021';
                    break;
                case 0x88:
                    c = '\u02c6';
                    break;
                case 0x89:
                    c = '\u2030';
                    break;
                case 0x8A:
                    c = '\u0160';
                    break;
                case 0x8B:
                    c = '\u2039';
                    break;
                case 0x8C:
                    c = '\u0152';
                    break;
                case 0x8E:
                    c = '\u017d';
                    break;
                case 0x91:
                    c = '\u2018';
                    break;
                case 0x92:
                    c = '\u2019';
                    break;
                case 0x93:
                    c = '\u201c';
                    break;
                case 0x94:
                    c = '\u201d';
                    break;
                case 0x95:
                    c = '\u2022';
                    break;
                case '\u0096':
                    c = '\u2013';
                    break;
                case '\u0097':
                    c = '\u2014';
                    break;
                case '\u0098':
                    c = '\u02dc';
                    break;
                case '\u0099':
                    c = '\u2122';
                    break;
                case '\u009a':
                    c = '\u0161';
                    break;
                case '\u009b':
                    c = '\u203a';
                    break;
                case '\u009c':
                    c = '\u0153';
                    break;
                case '\u009e':
                    c = '\u017e';
                    break;
                case '\u009f':
                    c = '\u0178';
                    break;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
