package com.quaridor.io;

import com.quaridor.util.WrappedException;

import java.io.IOException;

/**
 * A runtime wrapper around an IOException.
 */
public class IOExceptionWrapper extends WrappedException {
	/**
	 * Lets IOException pass through code that cannot declare checked exceptions.
	 */
	public IOExceptionWrapper(IOException cause) {
		super(cause);
	}
}
