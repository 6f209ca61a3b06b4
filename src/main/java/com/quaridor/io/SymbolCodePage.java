package com.quaridor.io;

import java.io.IOException;

/**
 * Maps each input byte to the character in the Unicode PUA U+F000 + byte.
 */
public class SymbolCodePage implements StringDecoder {
    
    private static final StringDecoder INSTANCE = new SymbolCodePage();
    
    public static StringDecoder getInstance() {
        return INSTANCE; 
    }

    public String decode(byte[] bytes, int offset, int length) throws IOException {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char)(0xF000 | (0xFF & bytes[offset + i]));
        }
        return new String(chars);
    }
    
}
