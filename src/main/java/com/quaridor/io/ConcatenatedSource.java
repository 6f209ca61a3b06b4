/*
 * Joins several DataSources into one. Each openStream call opens the parts lazily, one by one, as
 * the reader reaches them, through an iterator that maps each source to its stream.
 */
package com.quaridor.io;

import com.quaridor.util.TransformingIterator;
import com.quaridor.util.Transformer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Creates a DataSource consisting of multiple DataSources concatenated
 * one after another.
 */
public class ConcatenatedSource implements DataSource {
	/**
	 * An iterator cannot throw IOException, so a failure to open a part is wrapped in the
	 * unchecked IOExceptionWrapper and surfaces from the call that moved on to that part.
	 */
	private static final Transformer MAPPER = new Transformer(){
		public Object transform(Object src) {
			try {
				return ((DataSource)src).openStream();
			} catch(IOException ex) {
				throw new IOExceptionWrapper(ex);
			}
		}
	};
	private DataSource[] sources;
	private long totalLength;

	/**
	 * The total is summed once here from each part's getLength, so it does not follow later
	 * changes to the parts.
	 */
	public ConcatenatedSource(DataSource[] sources) {
		this.sources = sources;
		for(int i = 0; i < sources.length; i++) {
			totalLength += sources[i].getLength();
		}
	}

	public InputStream openStream() throws IOException {
		Collection c = Arrays.asList(sources);
		Iterator i = new TransformingIterator(c.iterator(), MAPPER);
		// closeAll is false because parts not yet reached have not been opened.
		return new ConcatenatedInputStream(i, false);
	}

	public long getLength() {
		return totalLength;
	}
}
