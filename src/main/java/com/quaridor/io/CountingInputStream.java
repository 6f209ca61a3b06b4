package com.quaridor.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that keeps track of how many bytes have been read
 * from it.
 */
public class CountingInputStream extends FilterInputStream {
	/**
	 * Counts bytes actually read or skipped, not bytes requested.
	 */
	private long count;

	public CountingInputStream(InputStream delegate) {
		super(delegate);
	}

	public long getCount() {
		return count;
	}

	public int read() throws IOException {
		int n = in.read();
		if(n!=-1) { ++count; }
		return n;
	}

	public int read(byte[] buf, int off, int len) throws IOException {
		int n = in.read(buf, off, len);
		// Only positive results count, so -1 at end leaves the count unchanged.
		if(n>0) { count += n; }
		return n;
	}

	public long skip(long n) throws IOException {
		n = in.skip(n);
		count += n;
		return n;
	}
}
