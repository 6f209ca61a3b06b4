/*
 * Lays out text through LineGroup and checks wrapping, list markers, alignment in a centered box,
 * run styling, font fallback and autotext fields. Runs and Text feed fixed strings and per-run
 * attribute arrays to the layout. The context() helpers wrap them with one font entry, a gray
 * color scheme and a 5000-unit-high box of the chosen width. Each test builds a context, lets
 * LineGroup or FontRunStyler work on it, then inspects the paragraphs, line boxes, runs or
 * attributes that come back. One test instead writes a presentation with Apache POI and reads it
 * back to get a real text body.
 */
package com.quaridor.office.layout;

import static org.junit.Assert.*;

import com.quaridor.io.ByteArrayStreamSource;
import com.quaridor.office.DefaultConstants;
import com.quaridor.office.DefaultShapes;
import com.quaridor.office.ElementHelper;
import com.quaridor.office.ColorScheme;
import com.quaridor.office.PageNode;
import com.quaridor.office.RunSequence;
import com.quaridor.office.SimpleFontEntry;
import com.quaridor.office.TextContent;
import com.quaridor.office.ValueSource;
import com.quaridor.ppt.logic.PresentationReader;
import com.quaridor.ppt.logic.Slide;
import com.quaridor.ppt.logic.TextBody;
import com.quaridor.util.IndexedValue;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.tree.MutableTreeNode;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.junit.Test;

public class TextLayoutTest {

    /** Character runs of paragraph runs: {length, key, value, ...}; sizes in points. */
    private static class Runs implements RunSequence {
        /**
         * Indexed as [paragraph][run][field]: field 0 is the run length, then key/value pairs.
         */
        private final int[][][] paragraphs;
        /**
         * Cursor over the arrays: current paragraph, current run within it, and the text offset
         * where that run starts.
         */
        private int p, r, offset;

        Runs(int[][][] paragraphs) {
            this.paragraphs = paragraphs;
        }

        /**
         * Looks the key up in the current run's pairs, starting at index 1 past the length. A key
         * the run does not set falls back to the fixed default below, or 0.
         */
        public int map(int key) {
            int[] run = paragraphs[p][r];
            for (int i = 1; i < run.length; i += 2)
                if (run[i] == key)
                    return run[i + 1];
            switch (key) {
                case 8: return 20;
                case 11: return 0xFE000000;
                case 41: return 100;
                case 46: return 576;
                case 64: return -1;
                case 66: return 0x30001;
                default: return 0;
            }
        }

        public int getIndentLevel() { return 0; }
        public int getOffset() { return offset; }
        public int getLength() { return paragraphs[p][r][0]; }

        /**
         * Returns false at the paragraph's last run and leaves the cursor unchanged. Otherwise it
         * moves offset past the current run before stepping.
         */
        public boolean nextRun() {
            if (r + 1 == paragraphs[p].length)
                return false;
            offset += getLength();
            r++;
            return true;
        }

        /**
         * Adds only the current run's length to offset, so offsets stay right only if every run of
         * the paragraph was visited with nextRun first.
         */
        public boolean nextParagraph() {
            if (p + 1 == paragraphs.length)
                return false;
            offset += getLength();
            p++;
            r = 0;
            return true;
        }
    }

    private static class Text implements TextContent {
        private final String text;
        private final int[][][] runs;
        private final int[] autotexts;

        /**
         * Autotext positions must be sorted and ascending, because getAutoTextType finds an index
         * by binary search. An index that is not among them gives a negative array index.
         */
        Text(String text, int[][][] runs, int... autotexts) {
            this.text = text;
            this.runs = runs;
            this.autotexts = autotexts;
        }

        public String getText() { return text; }
        public int[] getAutoTextPositions() { return autotexts; }
        // Autotext i has type 1, 4 or 5 in turn; type 5 uses date format 10.
        public int getAutoTextType(int index) { return new int[] {1, 4, 5}[Arrays.binarySearch(autotexts, index)]; }
        public int getDateTimeType(int index) { return 10; }
        public RunSequence getRuns() { return new Runs(runs); }
        public int[] getHyperlinkIndexes() { return new int[0]; }
        public int getHyperlinkLength(int index) { return 0; }
        public IndexedValue getHyperlink(int index) { return null; }
    }

    /**
     * Every shape property comes from the library defaults.
     */
    private static final ValueSource SHAPE = new ValueSource() {
        public Object getValue(int key) {
            return DefaultConstants.getDefaultValue(key);
        }
    };

    private static LayoutContext context(TextContent text, double width, Map fontsByName) {
        return context(text, SHAPE, width, fontsByName);
    }

    /**
     * The font table maps index 0 to one entry, and fontsByName goes to the resolver so a test can
     * plant its own Font. With index 2, the scheme below gives 0x222222.
     */
    private static LayoutContext context(TextContent text, ValueSource shape, double width, Map fontsByName) {
        Map fonts = new HashMap();
        fonts.put(Integer.valueOf(0), new SimpleFontEntry("DejaVu Sans", 2, 0x20, false));
        ColorScheme scheme = new ColorScheme() {
            // Scheme color i is gray 0x11 * i in every channel.
            public int resolveIndex(int index) { return index * 0x111111; }
            public PageNode getPage() { return null; }
        };
        // The box is 5000 high, so only the width limits the layout. The render context is
        // anti-aliased, without fractional metrics.
        return new LayoutContext(text, shape, new Rectangle2D.Double(0, 0, width, 5000),
                new FontRenderContext(null, true, false), scheme, null,
                new DefaultFontResolver(fontsByName), Color.black, null, fonts, new HashMap());
    }

    /** Mixed runs wrap at the box width, in order, each character laid out once. */
    @Test
    public void wrapsParagraphsAtTheBoxWidth() {
        // The runs' lengths include each paragraph's terminator. The first paragraph is 30
        // characters plus the carriage return, 11 + 20 = 31. The last one is 8 characters plus one
        // more, 9.
        String s = "Alpha beta gamma delta epsilon\rZeta eta";
        int[][][] runs = {
            {{11, 1, 1}, {20, 8, 40}},
            {{9}}
        };
        LineGroup group = new LineGroup(context(new Text(s, runs), 2400, new HashMap()));
        List paragraphs = group.getParagraphs();
        assertEquals(2, paragraphs.size());

        // Walks the lines as a renderer would. For each line, y grows by getIndentWidth, and y
        // plus getHangingIndent counts as the baseline, which must rise strictly.
        float y = group.getOffsetY(), lastBaseline = -1;
        int[] heights = new int[2];
        for (int p = 0; p < 2; p++) {
            Paragraph paragraph = (Paragraph)paragraphs.get(p);
            y += paragraph.getTopSpace();
            StringBuffer laidOut = new StringBuffer();
            for (Object o : paragraph.getLineBoxes()) {
                LineBox line = (LineBox)o;
                assertTrue(line.getWidth() <= 2400);
                y += line.getIndentWidth();
                float baseline = y + line.getHangingIndent();
                assertTrue(baseline > lastBaseline);
                lastBaseline = baseline;
                heights[p] = Math.max(heights[p], line.getIndentWidth());
                for (Object r : line.getRuns()) {
                    TextRun run = (TextRun)r;
                    // Each run must start where the previous one ended, so no character is skipped
                    // or repeated.
                    assertEquals(laidOut.length(), run.getStart());
                    laidOut.append(paragraph.getText(), run.getStart(), run.getStart() + run.getLayout().getCharacterCount());
                }
            }
            y += paragraph.getBottomSpace();
            String text = paragraph.getText();
            // The laid-out characters equal the paragraph text without its final terminator.
            assertEquals(text.substring(0, text.length() - 1), laidOut.toString());
        }
        assertTrue(((Paragraph)paragraphs.get(0)).getLineBoxes().size() >= 2);
        assertEquals(1, ((Paragraph)paragraphs.get(1)).getLineBoxes().size());
        // The 40 point run makes its lines taller than the 20 point paragraph.
        assertTrue(heights[0] > heights[1]);
    }

    /** A bullet is drawn at the indent with the text at the left margin; numbers count on per level. */
    @Test
    public void givesBulletParagraphsTheirMarkers() {
        // One run of 6 characters, "Point" plus terminator. The value 400 given with key 44 shows
        // up below as the x of the first text run, while the marker's indent stays 0.
        int[][][] bullet = {{{6, 32, 1, 36, 0x2022, 44, 400}}};
        Paragraph paragraph = (Paragraph)new LineGroup(context(new Text("Point", bullet), 2400, new HashMap()))
                .getParagraphs().get(0);
        assertEquals("\u2022", paragraph.getMarker().getText());
        assertNotNull(paragraph.getMarker().getTextLayout());
        assertEquals(0, paragraph.getIndentX());
        assertEquals(400, ((TextRun)((LineBox)paragraph.getLineBoxes().get(0)).getRuns().get(0)).getX());

        // A single run of 9 characters covers all three paragraphs of "one\r\rtwo". The empty
        // middle paragraph gets no marker and does not use up a number, so the third one shows
        // "2.".
        int[][][] numbered = {{{9, 32, 1, 65, 1}}};
        List paragraphs = new LineGroup(context(new Text("one\r\rtwo", numbered), 2400, new HashMap())).getParagraphs();
        assertEquals("1.", ((Paragraph)paragraphs.get(0)).getMarker().getText());
        assertNull(((Paragraph)paragraphs.get(1)).getMarker());
        assertEquals("2.", ((Paragraph)paragraphs.get(2)).getMarker().getText());

        // The second argument picks the numbering form: 4 becomes "(iv)", and 28 in the other form
        // becomes "bb)".
        assertEquals("(iv)", ListMarker.format(4, 4));
        assertEquals("bb)", ListMarker.format(9, 28));
    }

    /**
     * A text box centers its text block (anchor 3): a right aligned paragraph ends where the
     * widest line, with its bullet, does, inside the box.
     */
    @Test
    public void alignsParagraphsWithinTheCenteredBlock() throws IOException {
        // Builds the presentation in memory with Apache POI and reads it back, so the text body
        // and its paragraph properties are the ones the reader gives.
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFTextBox box = ppt.createSlide().createTextBox();
        box.setText("A wider bulleted line\rRight");
        box.getTextParagraphs().get(0).setBullet(true);
        box.getTextParagraphs().get(1).setTextAlign(TextParagraph.TextAlign.RIGHT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ppt.write(out);
        TextBody body = (TextBody)((Slide)new PresentationReader().readDocument(new ByteArrayStreamSource(
                out.toByteArray())).getSlides().get(0)).getChildrenExceptFirst().get(0);
        // The body serves as both the text and the shape properties.
        LineGroup group = new LineGroup(context(body, body, 4000, new HashMap()));
        List paragraphs = group.getParagraphs();
        LineBox wide = (LineBox)((Paragraph)paragraphs.get(0)).getLineBoxes().get(0);
        LineBox right = (LineBox)((Paragraph)paragraphs.get(1)).getLineBoxes().get(0);
        // A centered block leaves the same space on each side, so its right edge lies at the box
        // width minus the left offset.
        float blockEnd = 4000 - group.getOffsetX();
        assertTrue(group.getOffsetX() > 0);
        // Both the bulleted first line and the right-aligned line end at that edge, within 2
        // units.
        assertEquals(blockEnd, group.getOffsetX() + wide.getEnd(), 2);
        assertEquals(blockEnd, group.getOffsetX() + right.getEnd(), 2);
    }

    /** A run's style sets its font, size and scheme color; a shadowed run paints with its effect. */
    @Test
    public void stylesRunsFromTheirAttributes() {
        // One 4-character run: the value 24 of key 8 must come back as a 192-point font, 24 x 8.
        // The color value resolves through the test scheme to gray 0x111111, and its shadow to
        // 0x222222.
        int[][][] runs = {{{4, 1, 1, 4, 1, 8, 24, 11, 0x01000000}}};
        Text text = new Text("Bold", runs);
        LayoutContext ctx = context(text, 2400, new HashMap());
        AttributedString string = new AttributedString("Bold");
        new FontRunStyler(ctx, text.getRuns()).applyTo(ctx, string, 0, 4);
        AttributedCharacterIterator it = string.getIterator();
        Font font = (Font)it.getAttribute(TextAttribute.FONT);
        assertTrue(font.isBold());
        assertEquals(24 * 8, font.getSize2D(), 0);
        TextEffectPaint paint = (TextEffectPaint)it.getAttribute(TextAttribute.FOREGROUND);
        assertTrue(paint.hasShadow());
        assertEquals(new Color(0x111111), paint.getColor());
        assertEquals(new Color(0x222222), paint.getShadowPaint());
        // Styling part of the text leaves the rest alone.
        AttributedString half = new AttributedString("Bold");
        new FontRunStyler(ctx, text.getRuns()).applyTo(ctx, half, 0, 2);
        // The font attribute stops at character 2, so the unstyled half keeps no font.
        assertEquals(2, half.getIterator().getRunLimit(TextAttribute.FONT));
    }

    /** A font without the character falls back to the list in fontlist.properties for its kind. */
    @Test
    public void fallsBackThroughTheFontList() throws Exception {
        Map fontsByName = new HashMap();
        // This Font reports that it can display no character, which forces the resolver off the
        // requested name.
        fontsByName.put("Missing Font", new Font("Missing Font", Font.PLAIN, 1) {
            public boolean canDisplay(char c) {
                return false;
            }
        });
        DefaultFontResolver resolver = new DefaultFontResolver(fontsByName);
        Properties list = new Properties();
        list.load(getClass().getResourceAsStream("fontlist.properties"));
        // Pitch 2 is proportional, 1 fixed; family 0x10 is roman.
        String roman = resolver.resolveFamily(new SimpleFontEntry("Missing Font", 2, 0x10, false), 'A');
        String fixed = resolver.resolveFamily(new SimpleFontEntry("Missing Font", 1, 0x10, false), 'A');
        // The chosen names are checked against the lists read from fontlist.properties, not
        // against a fixed name, so the test holds with whatever fonts the machine has.
        assertTrue(roman, list.getProperty("roman").contains(roman));
        assertTrue(fixed, list.getProperty("fixed_roman").contains(fixed));
        // The fallback picked for the fixed pitch can in fact display the character.
        assertTrue(new Font(fixed, Font.PLAIN, 1).canDisplay('A'));
    }

    /** Slide number and date fields take their text from the page context. */
    @Test
    public void fillsAutotextFields() {
        String s = "Slide * on * at *";
        // A single run covering the whole string plus a terminator.
        int[][][] runs = {{{s.length() + 1}}};
        TimeZone utc = TimeZone.getTimeZone("UTC");
        java.util.Date date = new java.util.Date(978404645000L); // 2001-01-02 03:04:05 UTC
        // The asterisks at 6, 11 and 16 are the autotext positions, of types 1, 4 and 5 in turn.
        // The context supplies slide number 7, the fixed date and UTC, so the output does not
        // depend on the machine's time zone.
        MutableTreeNode[] nodes = LineGroup.toTreeNodes(new Text(s, runs, 6, 11, 16), SHAPE,
                ElementHelper.createContext(DefaultShapes.getNotesSettings(), 7, date, utc));
        assertEquals(1, nodes.length);
        // Each asterisk is replaced in place by its field text.
        assertEquals("Slide 7 on 1/2/2001 at 3:04:05", nodes[0].toString());
    }
}
