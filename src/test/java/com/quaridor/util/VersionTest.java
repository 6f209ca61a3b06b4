package com.quaridor.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {
    /** The update check offers a download only for a newer version. */
    @Test
    public void comparesVersionsByNumericParts() {
        assertTrue(new Version("1.10").compareTo(new Version("1.9")) > 0);
        assertEquals(0, new Version("1.4").compareTo(new Version("1.4.0")));
        assertTrue(new Version("1.4b").compareTo(new Version("1.4")) < 0);
    }
}
