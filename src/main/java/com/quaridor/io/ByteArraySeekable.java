/*
 * Seekable input over a window of a byte array. The positions it reports and accepts are relative
 * to the window start, while the position field holds an absolute array index.
 */
package com.quaridor.io;

import java.io.IOException;

public class ByteArraySeekable extends AbstractSeekableInput {
	private byte[] data;
	private int position;
	private int start;
	private int end;

	public ByteArraySeekable(byte[] data) {
		this(data, 0, data.length);
	}

	public ByteArraySeekable(byte[] data, int start, int length) {
		position = 0;
		this.data = data;
		this.start = start;
		this.end = this.start + length;
	}

	public long getLength() {
		return end-start;
	}

	/**
	 * Seeking past the end is allowed, and reads then return -1.
	 */
	public void seek(long pos) throws IOException {
		this.position = this.start + (int)Math.min(pos, Integer.MAX_VALUE);
	}

	public long getPosition() {
		return position - start;
	}

	public int read() throws IOException {
		if(position >= end) return -1;
		return 0xff & data[position++];
	}

	/**
	 * Copies at most what is left in the window, so a short count can mean the end is near. It
	 * returns -1 once nothing is left, even when len is 0.
	 */
	public int read(byte[] dst, int off, int len) throws IOException {
		if(position >= end) return -1;
		int l = Math.min(len, end-position);
		System.arraycopy(data, position, dst, off, l);
		position += l;
		return l;
	}
}
