/*
 * Static checks that throw FatalException when a condition fails, so a broken expectation stops
 * the caller with an unchecked error; the equality overloads add an "Expected <first>, got
 * <second>" message.
 */
package com.quaridor.util;

/**
 * Simple assertions, throwing {@link com.quaridor.util.FatalException}s.
 */
public class Assert {
    /**
     * Private, so no instance can be created; every check is static.
     */
    private Assert() {
    }

    public static void assertTrue(boolean b) {
        if (!b) {
            throw new FatalException();
        }
    }

    public static void assertFalse(boolean b) {
        if (b) {
            throw new FatalException();
        }
    }

    public static void assertEquals(Object a, Object b) {
        // The XOR is true when exactly one side is null; otherwise a non-null first argument
        // decides through its equals, and two nulls pass.
        if ((a == null) ^ (b == null) || (a != null && !a.equals(b))) {
            throw new FatalException("Expected <" + a + ">, got <" + b + ">");
        }
    }

    public static void assertEquals(long l1, long l2) {
        if (l1 != l2) {
            throw new FatalException("Expected <" + l1 + ">, got <" + l2 + ">");
        }
    }

    public static void assertEquals(int i1, int i2) {
        if (i1 != i2) {
            throw new FatalException("Expected <" + i1 + ">, got <" + i2 + ">");
        }
    }

    public static void assertEquals(char c1, char c2) {
        if (c1 != c2) {
            throw new FatalException("Expected <" + c1 + ">, got <" + c2 + ">");
        }
    }
}
