/*
 * Turns byte ranges into strings through a charset looked up by name on each call. An unknown name
 * fails only when decode runs, as an IOException from String's constructor.
 */
package com.quaridor.io;

import java.io.IOException;

/**
 * Decodes bytes with a named Java charset.
 */
public class CharsetCodePage implements StringDecoder {
    
    private String charsetName;

    public CharsetCodePage(String charsetName) {
        this.charsetName = charsetName;
    }
    
    public String decode(byte[] bytes, int offset, int length) throws IOException {
        return new String(bytes, offset, length, charsetName);
    }
    
    public String toString() {
        return "JavaCodePage(" + charsetName + ")";
    }
}
