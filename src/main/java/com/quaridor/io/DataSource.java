/*
 * A source of bytes that can be opened as a new stream any number of times and that reports its
 * total length.
 */
package com.quaridor.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A re-readable data source.
 */
public interface DataSource {
	public InputStream openStream() throws IOException;

	public long getLength();
}
