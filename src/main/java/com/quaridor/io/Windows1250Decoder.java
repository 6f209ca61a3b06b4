/*
 * A CharsetCodePage fixed to the Java charset named windows-1250.
 */
package com.quaridor.io;

public class Windows1250Decoder extends CharsetCodePage {
    public Windows1250Decoder() {
        super("windows-1250");
    }
}
