/*
 * Opens JNLP FileContents read-only as seekable input by adapting its JNLPRandomAccessFile to
 * AbstractSeekableInput and wrapping that in a BufferedBlockReader. Each open call gets a new
 * handle, which is released by closing the returned input.
 */
package com.quaridor.io;

import java.io.IOException;

import javax.jnlp.FileContents;
import javax.jnlp.JNLPRandomAccessFile;

public class JnlpFileSource implements StreamSource {
	private FileContents contents;

	public JnlpFileSource(FileContents contents) {
		super();
		this.contents = contents;
	}


	public SeekableInput open() throws IOException {
		// Opening can fail here with IOException before any wrapper exists.
		final JNLPRandomAccessFile raf = contents.getRandomAccessFile("r");
		return new BufferedBlockReader(new AbstractSeekableInput(){
			public void close() throws IOException {
				raf.close();
			}

			public long getLength() throws IOException {
				return raf.length();
			}

			public void seek(long position) throws IOException {
				raf.seek(position);
			}

			public long getPosition() throws IOException {
				return raf.getFilePointer();
			}

			public int read() throws IOException {
				return raf.read();
			}

			public int read(byte[] b, int off, int len) throws IOException {
				return raf.read(b, off, len);
			}
		});
	}
}
