package com.quaridor.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {
    /** The update check offers a download only for a newer version. */
    @Test
    public void comparesVersionsByNumericParts() {
        assertTrue(new VersionKey("1.10").compareTo(new VersionKey("1.9")) > 0);
        assertEquals(0, new VersionKey("1.4").compareTo(new VersionKey("1.4.0")));
        assertTrue(new VersionKey("1.4b").compareTo(new VersionKey("1.4")) < 0);
    }
}
