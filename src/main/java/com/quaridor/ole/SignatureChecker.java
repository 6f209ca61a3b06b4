/*
 * Compares the eight leading bytes of an input with a fixed signature and throws OleException at
 * the first mismatch.
 */
package com.quaridor.ole;

import java.io.DataInput;
import java.io.IOException;

class SignatureChecker {
    private static final byte[] MAGIC_BYTES =
            new byte[] { (byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0,
        (byte) 0xA1, (byte) 0xB1, (byte) 0x1A, (byte) 0xE1 };

    private SignatureChecker() {
    }

    public static void checkSignature(DataInput in) throws IOException {
        // read and check the signature bytes
        for (int i = 0; i < 8; i++) {
            // Reading stops at the first differing byte, so the input may be left partway through
            // the signature.
            if (in.readByte() != MAGIC_BYTES[i]) {
                throw new OleException("Not an MS Office document");
            }
        }
    }
}
