/*
 * Exposes a local file through two interfaces: the JNLP FileContents calls map directly onto
 * java.io.File, file streams and RandomAccessFile. As a StreamSource, open gives seekable access
 * to the same file through FileSource.
 */
package com.quaridor.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.jnlp.FileContents;
import javax.jnlp.JNLPRandomAccessFile;

/**
 * FileContents of a local file, which is also a StreamSource over it.
 */
public class FileStreamContents implements FileContents, StreamSource {
    private File file;

    public FileStreamContents(File file) {
        this.file = file;
    }

    /**
     * Each call opens the file anew through a new FileSource.
     */
    public SeekableInput open() throws IOException {
        return new FileSource(file).open();
    }

    /**
     * The file's path, so callers can also find its folder.
     */
    public String getName() {
        return file.getPath();
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    /**
     * FileOutputStream's second argument means append, so overwrite false appends to the end and
     * true truncates the file first.
     */
    public OutputStream getOutputStream(boolean overwrite) throws IOException {
        return new FileOutputStream(file, !overwrite);
    }

    /**
     * File.length gives 0 when the file does not exist.
     */
    public long getLength() {
        return file.length();
    }

    public boolean canRead() {
        return file.canRead();
    }

    public boolean canWrite() {
        return file.canWrite();
    }

    public JNLPRandomAccessFile getRandomAccessFile(String mode) throws IOException {
        return new LocalRandomAccessFile(file, mode);
    }

    public long getMaxLength() {
        return Long.MAX_VALUE;
    }

    /**
     * The requested limit is ignored; the returned maximum is always Long.MAX_VALUE, the same
     * value getMaxLength reports.
     */
    public long setMaxLength(long maxLength) {
        return Long.MAX_VALUE;
    }

    /**
     * Adds no code of its own, so RandomAccessFile's existing methods satisfy the
     * JNLPRandomAccessFile interface.
     */
    private static class LocalRandomAccessFile extends RandomAccessFile implements JNLPRandomAccessFile {
        LocalRandomAccessFile(File file, String mode) throws FileNotFoundException {
            super(file, mode);
        }
    }
}
