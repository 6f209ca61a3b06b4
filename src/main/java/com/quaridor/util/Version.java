package com.quaridor.util;

/**
 * A product version, ordered as a {@link VersionKey}.
 */
public class Version extends VersionKey {
    public Version(String source) {
        super(source);
    }
}
