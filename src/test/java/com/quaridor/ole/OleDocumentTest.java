package com.quaridor.ole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaridor.io.ByteArrayStreamSource;
import com.quaridor.io.SeekableInput;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.PictureData;
import org.junit.Test;

public class OleDocumentTest {
    private static final String[] STREAMS = {
        "PowerPoint Document", "Current User", "Pictures",
        "\u0005SummaryInformation", "\u0005DocumentSummaryInformation" };

    /** A presentation with a noisy picture, so "Pictures" lies in regular sectors. */
    private static byte[] presentation() throws IOException {
        BufferedImage noise = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) noise.setRGB(x, y, random.nextInt());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(noise, "png", png);
        HSLFSlideShow show = new HSLFSlideShow();
        show.createSlide();
        show.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
        show.getSummaryInformation().setTitle("A title");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        show.write(out);
        show.close();
        return out.toByteArray();
    }

    private static byte[] readAll(SeekableInput in, int length) throws IOException {
        byte[] data = new byte[length];
        in.readFully(data);
        in.close();
        return data;
    }

    @Test
    public void findsStreamsWithTheirSizesAndBytes() throws IOException {
        byte[] file = presentation();
        OleDocument document = new OleDocument(new ByteArrayStreamSource(file));
        DirectoryNode poiRoot = new POIFSFileSystem(new ByteArrayInputStream(file)).getRoot();
        boolean regular = false, mini = false;
        for (int i = 0; i < STREAMS.length; i++) {
            Stream stream = document.getRoot().getStream(STREAMS[i]);
            assertNotNull(STREAMS[i], stream);
            int size = ((DocumentEntry) poiRoot.getEntry(STREAMS[i])).getSize();
            SeekableInput in = stream.open();
            assertEquals(STREAMS[i], size, in.getLength());
            byte[] expected;
            try (InputStream poi = poiRoot.createDocumentInputStream(STREAMS[i])) {
                expected = poi.readAllBytes();
            }
            assertArrayEquals(STREAMS[i], expected, readAll(in, size));
            regular |= size >= 4096;
            mini |= size < 4096;
        }
        assertTrue("a regular and a mini stream", regular && mini);
    }

    @Test
    public void classIdsReadAndParsedAreTheSameKey() throws IOException {
        byte[] stored = {0x10, (byte) 0x8D, (byte) 0x81, 0x64, (byte) 0x9B, 0x4F, (byte) 0xCF, 0x11,
            (byte) 0x86, (byte) 0xEA, 0x00, (byte) 0xAA, 0x00, (byte) 0xB9, 0x29, (byte) 0xE8};
        ClassId read = DataReader.readClassId(new java.io.DataInputStream(new ByteArrayInputStream(stored)));
        java.util.HashSet ids = new java.util.HashSet();
        ids.add(ClassId.parse("{64818d10-4f9b-11cf-86ea-00aa00b929e8}"));
        assertTrue(ids.contains(read));
    }

    @Test
    public void renamingInACopyKeepsNamesUniqueAndSorted() throws IOException {
        OleDocument copy = (OleDocument) new OleDocument(new ByteArrayStreamSource(presentation())).clone();
        Stream pictures = copy.getRoot().getStream("Pictures");
        try {
            pictures.setName("Current User");
            fail("duplicate name");
        } catch (IllegalArgumentException expected) {
        }
        pictures.setName("A");
        final java.util.List names = new java.util.ArrayList();
        copy.getRoot().accept(new EmptyEntryVisitor() {
            public void visitStream(Stream entry) {
                names.add(entry.getName());
            }
        });
        assertEquals("A", names.get(0));
    }

    @Test
    public void rejectsWhatIsNotACompoundFile() throws IOException {
        byte[] text = "Just some words, not an office document at all".getBytes("US-ASCII");
        try {
            new OleDocument(new ByteArrayStreamSource(text));
            fail();
        } catch (OleException expected) {
            assertEquals("Not an MS Office document", expected.getMessage());
        }
    }

    @Test
    public void truncatedDocumentIsUnreadable() throws IOException {
        byte[] file = presentation();
        byte[] head = new byte[600];
        System.arraycopy(file, 0, head, 0, head.length);
        try {
            new OleDocument(new ByteArrayStreamSource(head));
            fail();
        } catch (OleException expected) {
            assertEquals("Document is unreadable and possibly corrupted", expected.getMessage());
        }
    }
}
