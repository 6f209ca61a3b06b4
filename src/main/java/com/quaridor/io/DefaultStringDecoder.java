/*
 * Stateless decoder that hands a byte range to Strings.decodeWindows1252; getInstance returns one
 * shared instance.
 */
package com.quaridor.io;

import com.quaridor.util.Strings;

import java.io.IOException;

public class DefaultStringDecoder implements StringDecoder {
	private static final StringDecoder INSTANCE = new DefaultStringDecoder();

	public static StringDecoder getInstance() {
		return INSTANCE;
	}

	public String decode(byte[] data, int offset, int len) throws IOException {
		return Strings.decodeWindows1252(data, offset, len);
	}
}
