/*
 * Opens a file read-only as seekable input: a RandomAccessFile is adapted to AbstractSeekableInput
 * and wrapped in a BufferedBlockReader. Each open call creates a new file handle, which is
 * released by closing the returned input.
 */
package com.quaridor.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSource implements StreamSource {
	private File file;

	public FileSource(File file) {
		this.file = file;
	}

	public SeekableInput open() throws IOException {
		final RandomAccessFile raf = new RandomAccessFile(file, "r");
		return new BufferedBlockReader(new AbstractSeekableInput(){
			public void close() throws IOException {
				raf.close();
			}

			public long getLength() throws IOException {
				return raf.length();
			}

			// Positions are absolute file offsets and are passed straight to the file.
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
