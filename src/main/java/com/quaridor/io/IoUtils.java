package com.quaridor.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Iterator;

/**
 * Static helpers for streams.
 */
public class IoUtils {
    private IoUtils() {
    }

    public static void readFully(InputStream in, byte[] b) throws IOException {
        readFullyRange(in, b, 0, b.length);
    }

    /**
     * Loops until len bytes are read; end of stream part way through throws EOFException.
     */
    public static void readFullyRange(InputStream in, byte[] b, int off, int len) throws IOException {
        // A read may return fewer bytes than asked for, so off and len advance until the range is
        // full.
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) throw new EOFException();
            off += n;
            len -= n;
        }
    }

    /**
     * Skips exactly n bytes; a stream that ends first throws EOFException.
     */
    public static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                // skip may return 0 before the end, so one read tells the two apart
                if (in.read() < 0) throw new EOFException();
                skipped = 1;
            }
            n -= skipped;
        }
    }

    /**
     * The stream is closed in the finally block only when close is set, so it is closed even if
     * reading fails.
     */
    public static byte[] readStream(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, new byte[4096]);
            return out.toByteArray();
        } finally {
            if (close) in.close();
        }
    }

    /**
     * Copies until read returns -1. Neither stream is flushed or closed here.
     */
    public static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Reads the whole stream as text in the named charset and closes it.
     */
    public static String readText(InputStream in, String charset, char[] buffer) throws IOException {
        Reader reader = new InputStreamReader(in, charset);
        try {
            StringBuffer text = new StringBuffer();
            int n;
            while ((n = reader.read(buffer)) >= 0) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Decodes a string that ends at its first NUL character (a zero byte, or a zero byte pair when
     * wide), or at the end of the array.
     */
    public static String readString(byte[] b, boolean wide, StringDecoder decoder) throws IOException {
        // With wide, only a zero pair starting at an even offset ends the string, and an odd
        // trailing byte is dropped. Example: {0x41, 0, 0, 0} gives length 2.
        int step = wide ? 2 : 1;
        int length = 0;
        // The bound check comes first, so b[length + 1] is read only when a whole pair fits.
        while (length + step <= b.length && (b[length] != 0 || (wide && b[length + 1] != 0))) {
            length += step;
        }
        return decoder.decode(b, 0, length);
    }

    /**
     * Closes every Closeable the iterator returns; the first failure is thrown after all are
     * closed.
     */
    public static void closeAll(Iterator it) throws IOException {
        // Every element must be Closeable. Only the first IOException is kept, and later ones are
        // dropped so the rest still get closed.
        IOException failure = null;
        while (it.hasNext()) {
            try {
                ((Closeable) it.next()).close();
            } catch (IOException e) {
                if (failure == null) failure = e;
            }
        }
        if (failure != null) throw failure;
    }
}
