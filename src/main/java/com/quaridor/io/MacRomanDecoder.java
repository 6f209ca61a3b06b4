/*
 * A CharsetCodePage fixed to the Java charset named x-MacRoman.
 */
package com.quaridor.io;

public class MacRomanDecoder extends CharsetCodePage {
    public MacRomanDecoder() {
        super("x-MacRoman");
    }
}
