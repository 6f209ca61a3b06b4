/*
 * Reads several InputStreams one after another as if they were one. An iterator supplies the
 * streams, and advance closes the finished one and takes the next, so only one stream is current
 * at a time. A null current means all the streams are used up.
 */
package com.quaridor.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

/**
 * An InputStream consisting of multiple concatenated streams.
 */
public class ConcatenatedInputStream extends InputStream {
	private Iterator streams;
	private InputStream current;
	private boolean closeAll;

	/**
	 * Puts already-read bytes back in front of the rest of a stream, and closing it also closes
	 * that stream.
	 */
	public ConcatenatedInputStream(byte[] buf, InputStream in) throws IOException {
		this(Arrays.asList(new InputStream[]{new ByteArrayInputStream(buf), in}).iterator(), true);
	}

	/**
	 * Takes the first stream at once, so an empty iterator gives a stream that is at end from the
	 * start.
	 */
	public ConcatenatedInputStream(Iterator streams, boolean closeAll) throws IOException {
		super();
		this.streams = streams;
		this.closeAll = closeAll;
		advance();
	}

	public void close() throws IOException {
		if(current!=null) {
			current.close();
		}
		// With closeAll false, streams the iterator has not yet produced are left alone. An
		// iterator that opens streams in next() would otherwise open each one just to close it.
		if(closeAll) {
			while(streams.hasNext()){
				InputStream in = (InputStream) streams.next();
				in.close();
			}
		}
	}

	private void advance() throws IOException {
		if(current!=null) current.close();
		current = null;
		if(streams.hasNext()) {
			current = (InputStream)streams.next();
		}
	}

	public int available() throws IOException {
		if(current==null) return 0;
		return current.available();
	}

	public boolean markSupported() {
		return false;
	}

	public int read() throws IOException {
		if(current==null) return -1;
		int n = current.read();
		// A -1 from one stream only moves on to the next. The recursion ends when a byte arrives
		// or no stream remains.
		if(n==-1) {
			advance();
			return read();
		}
		return n;
	}

	public int read(byte[] dst, int off, int len) throws IOException {
		if(current==null) return -1;
		int n = current.read(dst, off, len);
		// Empty streams are passed over the same way, so -1 is returned only after the last stream
		// ends.
		if(n==-1) {
			advance();
			return read(dst, off, len);
		}
		return n;
	}

	/**
	 * If the current stream skips nothing, one byte is read instead, which also moves past an
	 * exhausted stream. So a return of 0 means every stream has ended.
	 */
	public long skip(long bytes) throws IOException {
		if(current==null) return 0;
		long n = current.skip(bytes);
		if(n!=0) return n;
		if(read()==-1) return 0;
		return 1;
	}
}
