package com.quaridor.io;

import java.io.IOException;

/**
 * Implemented by objects that decode strings from byte arrays.
 */
public interface StringDecoder {
	/**
	 * Decodes len bytes starting at offset into a string.
	 */
	public String decode(byte[] data, int offset, int len) throws IOException;
}
