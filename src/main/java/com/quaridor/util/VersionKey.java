/*
 * Splits a version string into an ordered list of parts: lowercased letter runs become Strings,
 * digit runs become Integers, and any other character only separates runs. compareTo walks both
 * lists part by part. For example, "1.10b" becomes 1, 10, "b" and sorts after "1.9".
 */
package com.quaridor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A version string split into alphabetic and numeric parts for ordering.
 */
public class VersionKey implements Comparable {
    private static int TYPE_OTHER = 0,
            TYPE_NUMBER = 1,
            TYPE_ALPHA = 2;
    private final String source;
    private final List parts;
    private static final Integer ZERO = new Integer(0);

    public VersionKey(String source) {
        this.source = source;
        parts = new ArrayList();
        StringBuffer buff = new StringBuffer();
        int lastType = TYPE_OTHER;
        int length = source.length();

        for (int i = 0; i < length; i++) {
            char c = source.charAt(i);
            c = Character.toLowerCase(c);

            int type;
            if (c >= 'a' && c <= 'z') type = TYPE_ALPHA;
            else if (c >= '0' && c <= '9') type = TYPE_NUMBER;
            else type = TYPE_OTHER;

            // A change of type ends the current run. An OTHER run's buffer is always empty, so
            // flushing it adds nothing.
            if (type != lastType) {
                flushPart(lastType, parts, buff);
                buff = new StringBuffer();
            }

            lastType = type;
            if (lastType != TYPE_OTHER) {
                buff.append(c);
            }
        }

        flushPart(lastType, parts, buff);
    }

    private static void flushPart(int lastType, List parts, StringBuffer id) {
        if (id.length() > 0) {
            String str = id.toString();
            if (lastType == TYPE_NUMBER) {
                // A digit run too large for an int makes new Integer throw NumberFormatException.
                parts.add(new Integer(str));
            } else {
                parts.add(str);
            }
        }
    }

    public int compareTo(Object o) {
        VersionKey other = (VersionKey) o;
        int size = parts.size();
        int otherSize = other.parts.size();
        int max = Math.max(size, otherSize);
        for (int i = 0; i < max; i++) {
            // Missing parts count as 0, so "1.0" equals "1", while "1.0a" sorts before "1" because
            // "a" is compared with 0.
            Object a = i >= size ? ZERO : parts.get(i),
                    b = i >= otherSize ? ZERO : other.parts.get(i);
            if (!a.getClass().equals(b.getClass())) {
                // strings should sort less than ints
                return a instanceof String ? -1 : +1;
            }
            int delta = ((Comparable) a).compareTo(b);
            if (delta != 0) return delta;
        }
        return 0;
    }

    public String toString() {
        return source;
    }
}
