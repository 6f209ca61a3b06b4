/*
 * Lets at most a set number of bytes through from the wrapped stream, and reports end of stream
 * once that many have been read or skipped.
 */
package com.quaridor.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filter that limits the number of bytes that can be read from an input stream.
 */
public class LimitedInputStream extends FilterInputStream {
	private long remaining;

	public LimitedInputStream(InputStream in, long remaining) {
		super(in);
		this.remaining = remaining;
	}

	/**
	 * Never claims more bytes than the remaining allowance.
	 */
	public int available() throws IOException {
		return (int)Math.min(in.available(), remaining);
	}

	/**
	 * Marking is refused because a reset would not restore remaining.
	 */
	public boolean markSupported() {
		return false;
	}

	public int read() throws IOException {
		if(remaining==0) return -1;
		int n = in.read();
		if(n!=-1) remaining--;
		return n;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		// A zero-length read still returns 0 at the limit; otherwise the request is cut down to
		// what is left. Example: with remaining 10 and len 4096, at most 10 bytes are read.
		if(remaining==0 && len>0) return -1;
		int n = in.read(b, off, (int)Math.min(len, remaining));
		if(n>0) remaining -= n;
		return n;
	}

	public long skip(long n) throws IOException {
		n = in.skip(Math.min(n, remaining));
		remaining -= n;
		return n;
	}

}
