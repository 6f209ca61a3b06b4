/*
 * Static helper that reads every byte from a freshly opened DataSource stream.
 */
package com.quaridor.io;

import java.io.IOException;

public class StreamUtil {
    private StreamUtil() {
    }

    public static byte[] readBytes(DataSource source) throws IOException {
        return IoUtils.readStream(source.openStream(), true);
    }
}
