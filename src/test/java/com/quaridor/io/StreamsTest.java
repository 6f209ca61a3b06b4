/*
 * Tests DataSource composition with ConcatenatedSource and LimitedInputStream, code-page decoding,
 * and the NUL termination in IoUtils.readString. It also tests ReaderCache, which shares one
 * opened input per source within a batch.
 */
package com.quaridor.io;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StreamsTest {

    private static DataSource text(String s) {
        return new ArrayDataSource(s.getBytes());
    }

    @Test
    public void concatenatedAndLimitedStreamsKeepTheirBounds() throws Exception {
        DataSource source = new ConcatenatedSource(new DataSource[]{text("ab"), text(""), text("cde")});
        // The parts are 2, 0 and 3 bytes long; the empty middle part adds nothing.
        assertEquals(5, source.getLength());
        assertEquals("abcde", new String(StreamUtil.readBytes(source)));

        InputStream in = new LimitedInputStream(source.openStream(), 4);
        assertEquals(1, in.skip(1));
        byte[] buf = new byte[10];
        // After skipping "a", one read returns only "b" because it does not cross into the next
        // part.
        assertEquals(1, in.read(buf, 0, 10)); // stops at the end of the first part
        // With 2 of the 4 allowed bytes used, the limit caps this read at "cd".
        assertEquals(2, in.read(buf, 1, 10)); // then the limit caps the read
        assertEquals("bcd", new String(buf, 0, 3));
        assertEquals(-1, in.read());
        // A zero-length read returns 0 even at the end, as the InputStream contract requires.
        assertEquals(0, in.read(buf, 0, 0));
    }

    @Test
    public void decodesCodePagesAndNulTerminatedStrings() throws Exception {
        byte[] bytes = {(byte) 0x80, (byte) 0x8A, (byte) 0xA5};
        assertEquals("\u00C4\u00E4\u2022", new MacRomanDecoder().decode(bytes, 0, 3));
        assertEquals("\u0160", new Windows1250Decoder().decode(bytes, 1, 1));

        // Reading stops at the first NUL; with true, two-byte units are read until a 0,0 pair, and
        // "A",0,0,1 decodes as two UTF-16LE characters. Input without a NUL is read whole.
        assertEquals("Ab", IoUtils.readString(new byte[]{'A', 'b', 0, 'x'}, false, DefaultStringDecoder.getInstance()));
        assertEquals("A\u0100", IoUtils.readString(new byte[]{'A', 0, 0, 1, 0, 0, 'x', 0}, true, new CharsetCodePage("UTF-16LE")));
        assertEquals("ab", IoUtils.readString(new byte[]{'a', 'b'}, false, DefaultStringDecoder.getInstance()));
    }

    /**
     * Counts opens, and close only counts and does not reach the wrapped input.
     */
    static class CountingSource extends ByteArrayStreamSource {
        int opened, closed;

        CountingSource() {
            super(new byte[]{1, 2, 3, 4});
        }

        public SeekableInput open() {
            opened++;
            return new SeekableDelegate(super.open()) {
                public void close() {
                    closed++;
                }
            };
        }
    }

    @Test
    public void readerCacheSharesOneInputPerSourceInABatch() throws IOException {
        CountingSource source = new CountingSource();
        ReaderCache.beginBatch();
        SeekableInput a = ReaderCache.open(source);
        a.seek(2);
        // Inside a batch, a second open of the same source gets its own position starting at 0,
        // while a keeps position 2 and the source is opened only once.
        SeekableInput b = ReaderCache.open(source);
        assertEquals(0, b.getPosition());
        assertEquals(1, b.read());
        b.close();
        assertEquals(2, a.getPosition());
        assertEquals(1, source.opened);
        // Closing b does not close the shared input; endBatch closes it once.
        ReaderCache.endBatch();
        assertEquals(1, source.closed);

        // Outside a batch, each open opens the source and each close closes it.
        ReaderCache.open(source).close();
        assertEquals(2, source.opened);
        assertEquals(2, source.closed);
    }
}
