package com.quaridor.io;

import java.io.IOException;

/**
 * A SeekableInput that delegates to another SeekableInput.
 */
public abstract class SeekableDelegate extends DelegatingBinaryInput implements SeekableInput {
	/**
	 * Forwards every seekable call to the wrapped input; subclasses override only what they
	 * change.
	 */
	protected SeekableDelegate(SeekableInput delegate) {
		super(delegate);
	}

	public void seek(long pos) throws IOException {
		((SeekableInput)delegate).seek(pos);
	}

	public void seekRelative(long delta, boolean fromCurrent) throws IOException {
		((SeekableInput)delegate).seekRelative(delta, fromCurrent);
	}

	public long getPosition() throws IOException {
		return ((SeekableInput)delegate).getPosition();
	}

	public long getLength() throws IOException {
		return ((SeekableInput)delegate).getLength();
	}

	public int getByteOrder() {
		return ((SeekableInput)delegate).getByteOrder();
	}

	/**
	 * Sets the byte order of the delegate, which this object reads through.
	 */
	public void setByteOrder(int byteOrder) {
		((SeekableInput)delegate).setByteOrder(byteOrder);
	}
}
