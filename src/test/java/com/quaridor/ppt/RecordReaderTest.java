/*
 * Builds a two-slide presentation with the POI library once per class, writes it to bytes and
 * reads it back through RecordReader into one shared root container that the tests walk. The
 * shared read follows a chain: the current user atom leads to the user edit, and the user edit's
 * persist directory gives the offset of each persisted record in the document stream. Helpers
 * search the tree depth-first by class, or take root's direct children by type number. The tests
 * check text, style runs, shape properties, anchors and the stored picture against what
 * readPresentation set. Two tests write and read their own streams instead: one holds a
 * header-only array property, the other hand-built headers whose lengths overrun.
 */
package com.quaridor.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaridor.io.ByteArrayStreamSource;
import com.quaridor.ole.OleDocument;
import com.quaridor.ole.Storage;
import com.quaridor.ppt.properties.FlagProperties;
import com.quaridor.ppt.properties.PropertyRegistry;
import com.quaridor.ppt.records.BlipStoreEntry;
import com.quaridor.ppt.records.CurrentUserAtom;
import com.quaridor.ppt.records.DocumentAtom;
import com.quaridor.ppt.records.CharacterRun;
import com.quaridor.ppt.records.GenericAtom;
import com.quaridor.ppt.records.PngBlip;
import com.quaridor.ppt.records.PersistDirectoryAtom;
import com.quaridor.ppt.records.PropertyListRecord;
import com.quaridor.ppt.records.ShapeAtom;
import com.quaridor.ppt.records.ClientAnchorAtom;
import com.quaridor.ppt.records.StreamBackedRecord;
import com.quaridor.ppt.records.StyleRun;
import com.quaridor.ppt.records.StyleTextPropAtom;
import com.quaridor.ppt.records.TextBodyRecord;
import com.quaridor.ppt.records.TextBytesAtom;
import com.quaridor.ppt.records.UserEditAtom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads the record tree of presentations that POI writes: the current user, the user edit and
 * its persist directory lead to every persisted record.
 */
public class RecordReaderTest {

    /** The records the tests look at; everything else is a plain container or a skipped atom. */
    static final RecordFactory FACTORY = new RecordFactory() {
        // Every container type gets a plain ContainerRecord that keeps its numeric type, so the
        // tests tell containers apart only by getType.
        public ContainerRecord createContainer(int type) {
            return new ContainerRecord(type);
        }

        public LeafRecord createAtom(int type) {
            // Only the type numbers listed here get a decoding class; any other atom falls to
            // GenericAtom, so an unlisted type does not stop the read.
            switch (type) {
            case 1001: return new DocumentAtom();
            case 4000: return new TextBodyRecord(4000);
            case 4001: return new StyleTextPropAtom();
            case 4008: return new TextBytesAtom();
            case 4085: return new UserEditAtom();
            case 4086: return new CurrentUserAtom();
            case 6002: return new PersistDirectoryAtom();
            case 61447: return new BlipStoreEntry();
            case 61450: return new ShapeAtom();
            case 61451: return new PropertyListRecord(type);
            case 61456: return new ClientAnchorAtom();
            case 61470: return new PngBlip();
            default: return new GenericAtom(type);
            }
        }
    };

    /**
     * Bytes of the 12 by 7 PNG, kept so the picture test can compare the stored blip byte for
     * byte.
     */
    private static byte[] png;
    /**
     * The tree that readPresentation reads once; every test that uses it sees the same records.
     */
    private static ContainerRecord root;

    /**
     * Runs once before any test. The slide order, texts, styling and shapes set here are what the
     * shared-tree tests assert on.
     */
    @BeforeClass
    public static void readPresentation() throws IOException {
        // A fresh TYPE_INT_RGB image is all black; only its size, 12 by 7, matters to the picture
        // test.
        BufferedImage image = new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream pngOut = new ByteArrayOutputStream();
        ImageIO.write(image, "png", pngOut);
        png = pngOut.toByteArray();

        HSLFSlideShow show = new HSLFSlideShow();
        addSlide(show, "First title", "Body one");
        // The \r splits the second slide's body into two paragraphs, which the style test counts
        // through the paragraph runs.
        HSLFSlide second = addSlide(show, "Second title", "Body two\rsecond paragraph");
        // Bold on the title's first run and italic on the body's second paragraph give the style
        // test one flag to find in each StyleTextPropAtom.
        second.getTextParagraphs().get(0).get(0).getTextRuns().get(0).setBold(true);
        HSLFTextParagraph indented = second.getTextParagraphs().get(1).get(0);
        // 36 points of left margin reads back as 288, at 8 master units a point.
        indented.setLeftMargin(36.0);
        indented.setParagraphTextPropVal("defaultTabSize", 576);
        indented.setParagraphTextPropVal("fontAlign", 2);
        second.getTextParagraphs().get(1).get(1).getTextRuns().get(0).setItalic(true);

        // The fill, line colour and line width set here are checked in
        // readsAShapesPropertiesAndAnchor; the picture added after it gives the deck its only blip
        // store entry.
        HSLFAutoShape rect = new HSLFAutoShape(ShapeType.RECT);
        second.addShape(rect);
        rect.setAnchor(new Rectangle(100, 150, 200, 50));
        rect.setFillColor(new Color(0x11, 0x22, 0x33));
        rect.setLineColor(Color.RED);
        rect.setLineWidth(3);
        HSLFPictureData picture = show.addPicture(png, PictureData.PictureType.PNG);
        second.createPicture(picture).setAnchor(new Rectangle(10, 10, 12, 7));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        show.write(out);
        show.close();
        // The deck is written and closed before reading, so root holds exactly what is in the
        // written bytes.
        root = read(out.toByteArray());
    }

    /**
     * Adds the title before the body text box, so each slide's text bodies come out title first.
     */
    private static HSLFSlide addSlide(HSLFSlideShow show, String title, String body) {
        HSLFSlide slide = show.createSlide();
        HSLFTextBox titleBox = slide.addTitle();
        titleBox.setText(title);
        HSLFTextBox bodyBox = new HSLFTextBox();
        bodyBox.setText(body);
        bodyBox.setAnchor(new Rectangle(50, 200, 400, 100));
        slide.addShape(bodyBox);
        return slide;
    }

    /** Reads every record the newest persist directory names into a root container. */
    static ContainerRecord read(byte[] file) throws IOException {
        Storage storage = new OleDocument(new ByteArrayStreamSource(file)).getRoot();
        // A synthetic root of type -1 receives every record read, so the top-level records become
        // its children in the order they are read.
        ContainerRecord root = new ContainerRecord(-1);
        RecordReader reader = new RecordReader(storage, root, FACTORY, null);
        // The current user stream is read from offset 0; its atom leads to the user edit, whose
        // persist directory holds the stream offsets of the persisted records.
        CurrentUserAtom user = (CurrentUserAtom) reader.readRecord("Current User", 0, root);
        UserEditAtom edit = user.getUserEdit();
        Map entries = edit.getPersistDirectory().getEntries();
        // Each directory value is a Long offset into the document stream; records are appended to
        // root in the order the map's values iterate, and the tests index into that order.
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            reader.readRecord("PowerPoint Document", ((Long) i.next()).longValue(), root);
        }
        return root;
    }

    /**
     * Pre-order depth-first search: a match is added before its descendants, so when the start
     * itself matches, index 0 of the result is the start.
     */
    private static List find(Record r, Class type, List found) {
        if (type.isInstance(r)) {
            found.add(r);
        }
        if (r.isContainer()) {
            for (Iterator i = ((ContainerRecord) r).getChildren().iterator(); i.hasNext();) {
                find((Record) i.next(), type, found);
            }
        }
        return found;
    }

    /**
     * Looks only at root's direct children, comparing raw type numbers; nested records are not
     * considered.
     */
    private static List childrenOfType(int type) {
        List result = new ArrayList();
        for (Iterator i = root.getChildren().iterator(); i.hasNext();) {
            Record r = (Record) i.next();
            if (r.getType() == type) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Joins the text of every TextBodyRecord below r in tree order, ending each with '|': "First
     * title|Body one|" for the first slide.
     */
    private static String textOf(Record r) {
        StringBuilder text = new StringBuilder();
        for (Iterator i = find(r, TextBodyRecord.class, new ArrayList()).iterator(); i.hasNext();) {
            text.append(((TextBodyRecord) i.next()).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void readsTheRecordTreeAndTheDocumentAtom() {
        // The current user chain is read first, so its three records lead root's children ahead of
        // anything the persist directory names.
        List tops = root.getChildren();
        assertEquals(CurrentUserAtom.class, tops.get(0).getClass());
        assertEquals(UserEditAtom.class, tops.get(1).getClass());
        assertEquals(PersistDirectoryAtom.class, tops.get(2).getClass());
        // One record of type 1000, one per slide of type 1006 and one of type 1016 must be among
        // root's direct children.
        assertEquals(1, childrenOfType(1000).size());
        assertEquals(2, childrenOfType(1006).size());
        assertEquals(1, childrenOfType(1016).size());

        ContainerRecord document = (ContainerRecord) childrenOfType(1000).get(0);
        DocumentAtom atom = (DocumentAtom) document.getChildren().get(0);
        // 5760 by 4320 master units is 720 by 540 points at 8 units a point.
        assertEquals(new Dimension(5760, 4320), atom.getPageSize());
        assertEquals(1, atom.getFirstSlideNumber());
        // The search starts at the second slide, so index 0 is the slide itself and index 2 is the
        // second container below it in pre-order, which must be the drawing container the path
        // names.
        Record drawing = (Record) find((Record) childrenOfType(1006).get(1), ContainerRecord.class,
            new ArrayList()).get(2);
        assertEquals("/Slide[2]/PPDrawing/DgContainer", RecordPaths.getPath(drawing, null));
    }

    @Test
    public void readsEachSlidesText() {
        // The pattern lets other text bodies sit before or between the two, as long as the title
        // comes before the body.
        assertTrue(textOf((Record) childrenOfType(1006).get(0)),
            textOf((Record) childrenOfType(1006).get(0)).matches(".*First title\\|.*Body one\\|.*"));
        String second = textOf((Record) childrenOfType(1006).get(1));
        // The \r stays in the stored text, so both paragraphs come back as one text body.
        assertTrue(second, second.contains("Second title|"));
        assertTrue(second, second.contains("Body two\rsecond paragraph|"));

        // Character runs carry the style flags (1 bold, 2 italic) and the paragraph each starts
        // in: the second title is bold, the body's second paragraph italic.
        StyleTextPropAtom style = (StyleTextPropAtom)
            find((Record) childrenOfType(1006).get(1), StyleTextPropAtom.class, new ArrayList()).get(0);
        // The title's character run spans its 12 characters plus one, 13, and carries the bold
        // flag.
        CharacterRun run = (CharacterRun) style.getCharacterRuns().get(0);
        assertEquals("Second title".length() + 1, run.getLength());
        assertEquals(1, run.getProperty(1));
        // The second StyleTextPropAtom of the slide is the body's.
        StyleTextPropAtom body = (StyleTextPropAtom)
            find((Record) childrenOfType(1006).get(1), StyleTextPropAtom.class, new ArrayList()).get(1);
        int covered = 0;
        // Summing the paragraph runs must cover the text plus one: "Body two\rsecond paragraph"
        // has 25 characters, so 26.
        for (Iterator i = body.getParagraphRuns().iterator(); i.hasNext();) {
            covered += ((com.quaridor.ppt.records.TextRunEntry) i.next()).getLength();
        }
        assertEquals("Body two\rsecond paragraph".length() + 1, covered);
        // Run 1 is the italic run; it starts in paragraph index 1, the second paragraph.
        CharacterRun italic = (CharacterRun) body.getCharacterRuns().get(1);
        assertEquals(1, italic.getParagraphIndex());
        assertEquals(1, italic.getProperty(2));
        // Paragraph fields in stream order: left margin (44), default tab (46), font alignment
        // (52).
        StyleRun paragraph = (StyleRun) body.getParagraphRuns().get(0);
        // 36 points of left margin from readPresentation, at 8 master units a point, is 288; the
        // tab size 576 and the alignment 2 come back as they were set.
        assertEquals(288, paragraph.getProperty(44));
        assertEquals(576, paragraph.getProperty(46));
        assertEquals(2, paragraph.getProperty(52));
    }

    @Test
    public void readsAShapesPropertiesAndAnchor() {
        ContainerRecord slide = (ContainerRecord) childrenOfType(1006).get(1);
        PropertyListRecord options = null;
        ClientAnchorAtom anchor = null;
        // For each shape atom, the search takes the shape's property list from sibling index 1 and
        // its client anchor from sibling index 2.
        for (Iterator i = find(slide, ShapeAtom.class, new ArrayList()).iterator(); i.hasNext();) {
            ShapeAtom shape = (ShapeAtom) i.next();
            List siblings = shape.getParent().getChildren();
            // The rectangle is the one with a line width; the background is a rectangle too.
            if (shape.getInstance() == 1 && !shape.isBackground()
                && ((PropertyListRecord) siblings.get(1)).contains(PropertyRegistry.lookup(459))) {
                // If more than one shape matched, the last one found is kept.
                options = (PropertyListRecord) siblings.get(1);
                anchor = (ClientAnchorAtom) siblings.get(2);
            }
        }
        assertNotNull("the rectangle", options);
        // Colours are stored red first in the low byte.
        assertEquals(0x332211, options.get(PropertyRegistry.lookup(385)));
        // Color.RED reads back as 0x0000ff once the mask drops the top byte.
        assertEquals(0x0000ff, options.getValue(448) & 0xffffff);
        // 3 points of line width, stored at 12700 units a point, reads back as 38100.
        assertEquals(3 * 12700, options.getValue(459));
        // Property 508 is a flag packed into a group property: the group's value is looked up, and
        // fromGroup takes the one flag out of it, which must be set.
        assertEquals(Boolean.TRUE, FlagProperties.fromGroup(508,
            options.get(PropertyRegistry.lookup(FlagProperties.getGroupId(508)))));
        // fillBounds writes into a rectangle the caller supplies instead of returning one.
        Rectangle2D bounds = new Rectangle();
        anchor.fillBounds(bounds);
        // Anchors are in master units, 8 a point.
        assertEquals(new Rectangle(800, 1200, 1600, 400), bounds);
    }

    @Test
    public void followingSiblingsComeAfterTheRecord() {
        List tops = root.getChildren();
        // followingSiblings starts after the given record: from the user edit atom, the first
        // record it yields is the persist directory.
        Iterator following = RecordUtil.followingSiblings((Record) tops.get(1));
        assertSame(tops.get(2), following.next());
    }

    @Test
    public void readsAnEmptyArrayOfOddSizedElements() throws IOException {
        // Builds its own deck rather than using root, so the unusual property cannot change what
        // the other tests read.
        HSLFSlideShow show = new HSLFSlideShow();
        HSLFAutoShape rect = new HSLFAutoShape(ShapeType.RECT);
        show.createSlide().addShape(rect);
        // lineDashStyle with no elements of 3 bytes each: the 6-byte array header only
        rect.getEscherOptRecord().addEscherProperty(
            new EscherArrayProperty((short) (0x8000 | 463), false, new byte[] {0, 0, 0, 0, 3, 0}));
        // Puts the appended property into id order among the rectangle's other properties.
        rect.getEscherOptRecord().sortProperties();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        show.write(out);
        show.close();
        int found = 0;
        // Reads the written file with the same helper as the shared tree, then scans every
        // property list in it.
        for (Iterator i = find(read(out.toByteArray()), PropertyListRecord.class, new ArrayList()).iterator(); i.hasNext();) {
            PropertyListRecord options = (PropertyListRecord) i.next();
            if (options.contains(PropertyRegistry.lookup(463))) {
                // The header-only array still reads without error, and its value comes back as 6,
                // the number of bytes given.
                assertEquals(6, options.getValue(463));
                found++;
            }
        }
        // Exactly one property list, the rectangle's, may carry the array.
        assertEquals(1, found);
    }

    @Test
    public void readsThePictureOfAStoreEntry() throws IOException {
        // The single PNG added in readPresentation gives exactly one blip store entry.
        List entries = find(root, BlipStoreEntry.class, new ArrayList());
        assertEquals(1, entries.size());
        // The entry's picture must be a PngBlip whose size and stream match the image that was
        // written.
        StreamBackedRecord blip = (StreamBackedRecord) ((BlipStoreEntry) entries.get(0)).getPicture();
        assertEquals(PngBlip.class, blip.getClass());
        assertEquals(6, blip.getFormat());
        assertEquals(new Dimension(12, 7), blip.getImageSize());
        // try-with-resources closes the opened stream even when the comparison fails.
        try (InputStream in = blip.getStream().openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    @Test
    public void aChildRunningPastItsParentIsAnError() throws IOException {
        // A container of 24 bytes holding a container that claims 40; an atom's body is cut at
        // its container's end instead.
        byte[] stream = new byte[80];
        // Three 8-byte headers: the outer container of 24, the inner container claiming 40, then
        // the atom; the rest of the 80-byte stream stays zero.
        byte[] headers = {
            0x0f, 0x00, (byte) 0xe8, 0x03, 24, 0, 0, 0,
            0x0f, 0x00, (byte) 0xee, 0x03, 40, 0, 0, 0,
            0x00, 0x00, (byte) 0xea, 0x03, 40, 0, 0, 0 };
        System.arraycopy(headers, 0, stream, 0, headers.length);
        ContainerRecord top = new ContainerRecord(-1);
        try {
            // The inner container needs its 8-byte header plus 40 bytes, 48 in all, which overruns
            // the outer 24 and raises IllegalStateException with both counts.
            new RecordReader(storageWith(stream), top, FACTORY, null).readRecord("PowerPoint Document", 0, top);
            fail("read past the container");
        } catch (IllegalStateException e) {
            assertEquals("Read 48 bytes, expected 24", e.getMessage());
        }

        // Lowering the inner container's claim to 16 makes its 8 plus 16 fill the outer 24
        // exactly, so only the atom now claims more than its container holds.
        stream[12] = 16;
        ContainerRecord outer = (ContainerRecord) new RecordReader(storageWith(stream), top, FACTORY, null)
            .readRecord("PowerPoint Document", 0, top);
        // The overrunning atom is still read, cut at its container's end, and comes out as a
        // GenericAtom.
        Record atom = (Record) ((ContainerRecord) outer.getChildren().get(0)).getChildren().get(0);
        assertEquals(GenericAtom.class, atom.getClass());
    }

    /**
     * Stores the bytes as the only stream, named "PowerPoint Document", of a fresh compound file,
     * then reopens that file through OleDocument as a reader would open a real file.
     */
    private static Storage storageWith(byte[] stream) throws IOException {
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new java.io.ByteArrayInputStream(stream), "PowerPoint Document");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        fs.close();
        return new OleDocument(new ByteArrayStreamSource(out.toByteArray())).getRoot();
    }
}
