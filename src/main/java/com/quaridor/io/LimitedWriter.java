package com.quaridor.io;

import java.io.EOFException;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Throws an EOFException when an attempt to write beyond the limit is 
 * made rather than ignoring those bytes.
 */
public class LimitedWriter extends FilterWriter {
	/**
	 * Counted in chars, not bytes.
	 */
	private long limit;
	private long written;

	public LimitedWriter(Writer out, long limit) {
		super(out);
		this.limit = limit;
	}

	/**
	 * Counts before writing, so a write that would cross the limit writes none of its chars;
	 * earlier output is flushed and EOFException is thrown.
	 */
	public void write(char[] cbuf, int off, int len) throws IOException {
		written += len;
		checkLimit();
		super.write(cbuf, off, len);
	}

	public void write(int c) throws IOException {
		written++;
		checkLimit();
		super.write(c);
	}

	public void write(String str, int off, int len) throws IOException {
		written += len;
		checkLimit();
		super.write(str, off, len);
	}

	private void checkLimit() throws IOException {
		if(written>limit) {
			out.flush();
			throw new EOFException();
		}
	}

}
