/*
 * Hands the given stream and the constant 1 to the InputStreamWrapper constructor and adds nothing
 * else.
 */
package com.quaridor.io;

import java.io.InputStream;

public class LittleEndianInputStream extends InputStreamWrapper {

    public LittleEndianInputStream(InputStream stream) {
        super(stream, 1);
    }
    
}
