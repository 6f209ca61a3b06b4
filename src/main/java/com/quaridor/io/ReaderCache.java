/*
 * Lets code on the current thread share one open handle per StreamSource. Between beginBatch and
 * the matching endBatch, open returns a view over a cached handle instead of opening the source
 * again; outside a batch it simply opens the source. Batches nest through a depth counter, and the
 * cached handles are closed only when the outermost batch ends, so every beginBatch needs a
 * matching endBatch.
 */
package com.quaridor.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Caches open input handles from a StreamSource so that a single 
 * input stream can be re-used for multiple readers.
 */
public class ReaderCache {
	/**
	 * One cache per thread, so cached handles are never shared across threads.
	 */
	private static ThreadLocal perThread = new ThreadLocal(){
		protected Object initialValue() {
			return new ReaderCache();
		}
	};

	/**
	 * Keyed by the source object, so a handle is reused only for a source that equals and hashes
	 * like the one that opened it.
	 */
	private HashMap openedSources = new HashMap();
	private int depth = 0;

	private ReaderCache() {}

	private static ReaderCache getState() {
		return (ReaderCache)perThread.get();
	}

	public static void beginBatch() {
		getState().depth++;
	}

	public static SeekableInput open(StreamSource source) throws IOException {
		ReaderCache state = getState();
		if(state.depth==0) return source.open();
		SeekableInput in = (SeekableInput)state.openedSources.get(source);
		if(in==null) {
			in = source.open();
			state.openedSources.put(source, in);
		}
		// The handle's position is saved so that closing the view puts it back for any outer
		// reader still using it. The view starts at offset 0, and closing it leaves the shared
		// handle open.
		final long restore = in.getPosition();
		SeekableInput ret = new SeekableDelegate(in) {
			public void close() throws IOException {
				this.seek(restore);
			}
		};
		ret.seek(0);
		return ret;
	}

	public static void endBatch() throws IOException {
		ReaderCache state = getState();
		// Only the outermost endBatch closes handles. The map is cleared before they are closed,
		// so a failing close leaves no stale entries.
		if(--state.depth==0) {
			List sources = new ArrayList(state.openedSources.values());
			state.openedSources.clear();
			IoUtils.closeAll(sources.iterator());
		}
	}
}
