/*
 * A byte buffer that is filled like a ByteArrayOutputStream and then read back as a DataSource.
 */
package com.quaridor.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * An input source backed by a byte array.
 */
public class ByteArraySource extends ByteArrayOutputStream implements DataSource {
	public ByteArraySource() {
	}

	public ByteArraySource(int capacity) {
		super(capacity);
	}

	/**
	 * Each stream sees only the count bytes written before it was opened, and it reads the
	 * internal buffer directly rather than a copy.
	 */
	public InputStream openStream() {
		return new ByteArrayInputStream(buf, 0, count);
	}

	public long getLength() {
		return count;
	}

	/**
	 * The backing array may be longer than getLength(); only its first getLength() bytes are
	 * valid.
	 */
	public byte[] getBuffer() {
		return buf;
	}
}
