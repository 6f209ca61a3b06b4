/*
 * Tests SeekableInput implementations. A real .ppt written by Apache POI is read through
 * FileStreamContents around offset 4096, and PagedSeekableInput is checked for values joined
 * across pages, for end of data, and for positions beyond the int range. A LittleEndianDataOutput
 * round trip is also checked. setByteOrder(1) reads little-endian and 0 reads big-endian, as the
 * ByteBuffer comparisons show.
 */
package com.quaridor.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.Test;

public class SeekableInputTest {

    /** Opening a presentation: the file is read through FileStreamContents as Main opens it. */
    @Test
    public void readsFileAcrossBlockBorderInBothByteOrders() throws Exception {
        File file = File.createTempFile("slides", ".ppt");
        file.deleteOnExit();
        HSLFSlideShow show = new HSLFSlideShow();
        show.createSlide();
        FileOutputStream out = new FileOutputStream(file);
        show.write(out);
        out.close();
        byte[] raw = Files.readAllBytes(file.toPath());
        // Reads up to offset 4098 must stay inside the file.
        assertTrue(raw.length > 4200);

        SeekableInput in = new FileStreamContents(file).open();
        assertEquals(raw.length, in.getLength());
        in.setByteOrder(1);
        assertEquals(0xE11AB1A1E011CFD0L, in.readLong()); // OLE signature
        in.seek(28);
        assertEquals(0xFFFE, in.readUnsignedShort());
        // A ByteBuffer in the matching order over the same bytes gives the expected values for
        // both orders.
        for (int order = 0; order < 2; order++) {
            in.setByteOrder(order);
            ByteBuffer expected = ByteBuffer.wrap(raw).order(order == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            // The int at 4094 and the long at 4090 both cross offset 4096; the long ends at 4090 +
            // 8 = 4098.
            in.seek(4094);
            assertEquals(expected.getInt(4094), in.readInt());
            in.seek(4090);
            assertEquals(expected.getLong(4090), in.readLong());
            assertEquals(4098, in.getPosition());
        }
        byte[] tail = new byte[10];
        in.seek(raw.length - 6);
        // Only 6 bytes remain after the seek, so a 10-byte read returns 6 and the next read
        // returns -1 at the end.
        assertEquals(6, in.read(tail, 0, 10));
        assertEquals(-1, in.read());
        in.close();
    }

    /** Pages laid out out of order in one input, as OLE sector chains are. */
    static class ReversedPages extends PagedSeekableInput {
        private final SeekableInput data;

        ReversedPages(byte[] bytes, int pageSize) throws IOException {
            super(bytes.length, pageSize);
            data = new ByteArraySeekable(bytes);
            seek(0);
        }

        /**
         * pages is the page count rounded up, 24 / 8 = 3, so logical page 0 is read from stored
         * offset (3 - 1 - 0) × 8 = 16; the one shared input is returned, positioned at the page
         * start.
         */
        protected SeekableInput openPage(int page, int pageSize) throws IOException {
            int pages = (int) ((getLength() + getPageSize() - 1) / getPageSize());
            data.seek((long) (pages - 1 - page) * getPageSize());
            return data;
        }
    }

    @Test
    public void pagedInputJoinsValuesAcrossPagesAndFollowsByteOrder() throws Exception {
        // logical bytes 00..17 stored as pages [16..17][08..0f][00..07]
        byte[] stored = new byte[24];
        // Logical byte i goes to stored page 2 - i / 8; for example i = 10 lands at (2 - 1) × 8 +
        // 2 = 10 and i = 17 at 1.
        for (int i = 0; i < 24; i++) stored[(2 - i / 8) * 8 + i % 8] = (byte) i;
        PagedSeekableInput in = new ReversedPages(stored, 8);
        in.seek(6);
        // Bytes 6 to 9 span logical pages 0 and 1.
        assertEquals(0x06070809, in.readInt());
        in.setByteOrder(1);
        in.seek(6);
        assertEquals(0x09080706, in.readInt());
        // Continues at 10: bytes 0a to 11 span pages 1 and 2 and are read little-endian, leaving
        // the position at 18.
        assertEquals(0x11100f0e0d0c0b0aL, in.readLong());
        assertEquals(18, in.getPosition());

        // Two bytes remain at 22, so readUnsignedShort succeeds, read then returns -1, and readInt
        // after a fresh seek throws EOFException.
        in.seek(22);
        assertEquals(0x1716, in.readUnsignedShort());
        assertEquals(-1, in.read());
        in.seek(22);
        try {
            in.readInt();
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void positionPastTwoGibibytes() throws Exception {
        PagedSeekableInput in = new PagedSeekableInput(3L << 30, 4096) {
            protected SeekableInput openPage(int page, int pageSize) throws IOException {
                return new ByteArraySeekable(new byte[pageSize]);
            }
        };
        // 5 << 29 is 2.5 GiB, past the int range, so the position must be kept as a long.
        in.seek((5L << 29) + 3);
        assertEquals((5L << 29) + 3, in.getPosition());
    }

    /** Picture headers are written with LittleEndianDataOutput and read back as little-endian. */
    @Test
    public void writerIsLittleEndian() throws Exception {
        ByteArraySource sink = new ByteArraySource();
        LittleEndianDataOutput out = new LittleEndianDataOutput(sink);
        out.writeInt(-1698247209);
        out.writeShort(-2);
        out.writeLong(0x0102030405060708L);
        ByteArraySeekable in = new ByteArraySeekable(sink.toByteArray());
        in.setByteOrder(1);
        // The first stored byte is the int's lowest byte, which shows the little-endian order.
        assertEquals((byte) 0xD7, sink.toByteArray()[0]);
        assertEquals(-1698247209, in.readInt());
        assertEquals(-2, in.readShort());
        assertEquals(0x0102030405060708L, in.readLong());
    }
}
