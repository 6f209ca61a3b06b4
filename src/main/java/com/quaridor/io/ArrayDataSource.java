/*
 * Exposes a slice of a byte array as a re-readable DataSource, and each openStream call returns a
 * fresh stream over the same bytes.
 */
package com.quaridor.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A DataSource backed by a byte array.
 */
public class ArrayDataSource implements DataSource {
	private byte[] data;
	private int offset;
	private int length;

	public ArrayDataSource(byte[] data) {
		this(data, 0, data.length);
	}

	public ArrayDataSource(byte[] data, int length) {
		this(data, 0, length);
	}

	/**
	 * The array is kept, not copied, so later changes to it show up in streams opened afterwards.
	 */
	public ArrayDataSource(byte[] data, int offset, int length) {
		super();
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	public InputStream openStream() {
		return new ByteArrayInputStream(data, offset, length);
	}

	/**
	 * This is the slice length given at construction, not the array's length.
	 */
	public long getLength() {
		return length;
	}
}
