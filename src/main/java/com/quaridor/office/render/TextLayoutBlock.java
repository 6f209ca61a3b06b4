/*
 * Lays out a shape's text as one glyph run per line and turns it into outline shapes split across
 * columns. The constructor reads text, font and flags from the properties, breaks the text into
 * lines, builds each run with per-segment font fallback, then moves or transforms each glyph for
 * vertical stacking, horizontal scaling or equal height, unions the line bounds and justifies
 * lines for alignment values 4 and 5. toShapeColumns later stacks the lines with a per-line
 * alignment transform and deals them out to columns, relying on the lines and bounds fixed by the
 * constructor.
 */
package com.quaridor.office.render;

import com.quaridor.office.ShapeProperties;
import com.quaridor.office.SimpleFontEntry;
import com.quaridor.office.layout.FontResolver;
import com.quaridor.vector.ShapeUtils;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

// config: indent::width=4

/**
 * For computing text object layout.
 */
class TextLayoutBlock {
    /**
     * lines holds one run per text line; bounds is the union of their logical bounds after glyph
     * placement, the width every line is justified or aligned against.
     */
    private GlyphRun[] lines;
    private Rectangle2D bounds;
    private int lineCount;
    private int alignment;

    /**
     * Lay out each line of the shape's text as a glyph run.
     */
    public TextLayoutBlock(ShapeProperties props, FontRenderContext context, FontResolver resolver) {
        String[] lineText = splitLines(readText(props));

        lineCount = lineText.length;
        lines = createLineRuns(lineText, createFont(props), context, resolver);
        alignment = props.getInt(194);

        // vertical text
        boolean vert = props.getBoolean(242);
        // Gap between vertically stacked glyphs: 0.4 of the size value, scaled by 8 as the font
        // size is in createFont.
        double gap = 0.4 * props.getDouble(195) * 8;

        // stretch glyphs to a common height
        boolean align = props.getBoolean(248);
        double hscale = props.getDouble(196);
        double height = 0;
        // The tallest visual line height is only needed when glyphs are stretched; otherwise it
        // stays 0.
        if (align) {
            for (int z = 0; z < lines.length; z++) {
                height = Math.max(height, lines[z].visualHeight());
            }
        }

        Point2D p = new Point2D.Double();
        for (int z = 0; z < lines.length; z++) {
            Rectangle2D vbounds = lines[z].visualBounds();

            // transform glyphs
            int len = lines[z].glyphCount();
            float[] pos = new float[len * 2];
            lines[z].glyphPositions(0, len, pos);
            double y = 0;
            for (int zz = 0; zz < len; zz++) {
                Rectangle2D bounds = lines[z].getGlyphBounds(zz).getBounds2D();
                AffineTransform trans = new AffineTransform();

                // rotate glyph a quarter turn and stack vertically
                if (vert) {
                    // The glyph is turned a quarter turn about its bounds center, taken relative
                    // to its position, and shifted along x by y minus existing, where y sums the
                    // heights and gaps of the earlier glyphs in the line.
                    double existing = bounds.getCenterX() - bounds.getHeight() / 2;
                    double x0 = bounds.getCenterX() - pos[zz * 2];
                    double y0 = bounds.getCenterY() - pos[zz * 2 + 1];

                    trans.translate(x0 + (y - existing), 0);
                    trans.rotate(-Math.PI / 2);
                    trans.translate(-x0, -y0);

                    y += bounds.getHeight() + gap;
                }

                // rescale with existing origin
                else {
                    // Horizontal text only scales glyph positions along x, not glyph shapes:
                    // hscale 1.5 moves a glyph at x 20 to x 30.
                    p.setLocation(hscale * pos[zz * 2], pos[zz * 2 + 1]);
                    lines[z].placeGlyph(zz, p);
                }

                // stretch to full height
                if (align) {
                    // The stretched box keeps the glyph's x and width but starts at the line's
                    // visual top and takes the shared maximum height. The stretch applies to the
                    // glyph before any vertical turn.
                    Rectangle2D stretched = (Rectangle2D) bounds.clone();
                    stretched.setRect(bounds.getX(), vbounds.getY(), bounds.getWidth(), height);
                    trans.concatenate(ShapeUtils.fitTransform(bounds, stretched));
                }

                // transform glyph
                if (!trans.isIdentity()) {
                    lines[z].transformGlyph(zz, trans);
                }
            }
        }

        List<Rectangle2D> boundsList = new ArrayList<Rectangle2D>();
        for (int z = 0; z < lines.length; z++) {
            boundsList.add(lines[z].logicalBounds());
        }
        // Measured after placement, so justification and alignment use the widest laid-out line.
        this.bounds = ShapeUtils.unionBounds(boundsList);

        for (int z = 0; z < lineCount; z++) {
            // Value 5 spreads extra width over spaces and 4 over all glyphs; the other values are
            // handled by alignTransform.
            if (alignment == 5) {
                justifyWords(lines[z], lineText[z], bounds);
            }
            else if (alignment == 4) {
                justifyLine(lines[z], bounds);
            }
        }
    }

    public int getLineCount() {
        return lineCount;
    }

    /**
     * Split the text into multiple columns of outline shapes. All of these shapes are
     * positioned at the final location, but many must be transformed before use.
     */
    public Shape[][][] toShapeColumns(int desiredColumns) {
        // calculate alignment transforms
        AffineTransform[] trans = computeColumnTransforms(desiredColumns);

        // distribute glyph shapes across columns
        int chars = lineCount / desiredColumns;
        // Each column takes lineCount / desiredColumns lines and the first lineCount %
        // desiredColumns columns one more: 7 lines in 3 columns give 3, 2 and 2.
        List colList = new ArrayList();
        List lineList = new ArrayList();
        int remain = 0;
        for (int z = 0; z < lineCount; z++) {
            // time for new column
            if (remain == 0) {
                remain = chars + (colList.size() < lineCount % desiredColumns ? 1 : 0);
            }

            // convert glyphs to shapes
            int len = lines[z].glyphCount();
            Shape[] glyphs = new Shape[len];
            for (int zz = 0; zz < len; zz++) {
                // Each glyph outline is moved by its line's alignment transform.
                glyphs[zz] = trans[z].createTransformedShape(lines[z].glyphOutline(zz));
            }
            lineList.add(glyphs);

            // add finished column
            remain--;
            if (remain == 0) {
                colList.add(lineList.toArray(new Shape[lineList.size()][]));
                lineList.clear();
            }
        }

        // add empty columns
        while (colList.size() < desiredColumns) {
            // When there are fewer lines than columns each line gets its own column and the rest
            // are padded here, so the result always has desiredColumns entries.
            colList.add(new Shape[0][]);
        }

        // finished
        return (Shape[][][]) colList.toArray(new Shape[desiredColumns][][]);
    }

    /**
     * Expand for variable-sized lines.
     */
    private AffineTransform[] computeColumnTransforms(int desiredColumns) {
        int chars = lineCount / desiredColumns;
        int transAsLines = (chars + 1) * (lineCount % desiredColumns);

        AffineTransform[] trans = new AffineTransform[lineCount];
        double y = 0;
        for (int z = 0; z < lineCount; z++) {
            Rectangle2D bounds = lines[z].logicalBounds();
            double height = bounds.getHeight();
            trans[z] = alignTransform(bounds, this.bounds, y, alignment);
            if (transAsLines > 0 && z >= transAsLines) {
                height *= (chars + 1) / (double)chars;
            }

            y += height;
        }

        // finished
        return trans;
    }

    private static String[] splitLines(String text) {
        List<String> lines = new ArrayList<String>();
        // Carriage return and line feed both separate lines and runs of them give no empty tokens,
        // so CRLF pairs and blank lines produce no empty line.
        StringTokenizer st = new StringTokenizer(text, "\r\n");
        while (st.hasMoreTokens()) {
            lines.add(st.nextToken());
        }
        return lines.toArray(new String[lines.size()]);
    }

    private static String readText(ShapeProperties props) {
        // The text comes from one property, falling back to a second when the first is unset; the
        // result can still be null.
        String text = (String)props.getValue(192);
        if (text == null) {
            text = (String)props.getValue(193);
        }

        return text;
    }

    private static Font createFont(ShapeProperties props) {
        String name = (String)props.getValue(197);
        // The size value is multiplied by 8 and truncated: 12.5 gives 100.
        int size = (int)(props.getDouble(195) * 8);
        int style = Font.PLAIN;
        if (props.getBoolean(250)) {
            style |= Font.BOLD;
        }
        if (props.getBoolean(251)) {
            style |= Font.ITALIC;
        }

        return new Font(name, style, size);
    }

    /**
     * Create glyph runs for each line of text.
     */
    private static GlyphRun[] createLineRuns(String[] lines, Font font, FontRenderContext context, FontResolver resolver) {
        // Each line is cut into segments one font can display; canDisplayUpTo returns the first
        // index the font cannot show, or -1 when it can show the rest.
        GlyphRun[] runs = new GlyphRun[lines.length];
        List<String> segments = new ArrayList<String>();
        List<Font> fonts = new ArrayList<Font>();
        for (int z = 0; z < lines.length; z++) {
            segments.clear();
            fonts.clear();
            CharacterIterator ci = new StringCharacterIterator(lines[z]);
            int next = 0;
            //create font fallback chunks
            while (next < ci.getEndIndex()) {
                Font f = font;
                int past = f.canDisplayUpTo(ci, next, ci.getEndIndex());
                // If the main font cannot show even the current character, the resolver names a
                // family for it; if that family fails as well, the single character stays in the
                // main font, so each pass advances by at least one.
                if (past == next) {
                    String fallback = resolver.resolveFamily(
                            new SimpleFontEntry(font.getFamily(), 0, 32, false), ci.current());
                    if (!fallback.equals(font.getFamily())) {
                        f = new Font(fallback, font.getStyle(), font.getSize());
                        past = f.canDisplayUpTo(ci, next, ci.getEndIndex());
                    }
                    if (past == next) {
                        f = font;
                        past = next + 1;
                    }
                }
                // The font covers the rest of the line, so the segment runs to the end.
                if (past == -1) {
                    past = ci.getEndIndex();
                }
                segments.add(lines[z].substring(next, past));
                fonts.add(f);
                next = past;
                // The iterator must sit on the next segment start, because resolveFamily reads
                // ci.current() as the failing character.
                ci.setIndex(next);
            }
            runs[z] = new GlyphRun(segments, fonts, context);
        }
        return runs;
    }

    /**
     * Distribute extra space across all characters.
     */
    private static void justifyLine(GlyphRun line, Rectangle2D totalBounds) {
        Rectangle2D visBounds = line.logicalBounds();
        // The extra width is shared among the gaps between glyphs: 20 extra over 5 glyphs gives 5
        // per step.
        double extra = (totalBounds.getWidth() - visBounds.getWidth()) / (line.glyphCount() - 1);
        spreadGlyphs(line, extra, null);
    }

    /**
     * Distribute extra space across white space.
     */
    private static void justifyWords(GlyphRun line, String lineText, Rectangle2D totalBounds) {
        // Spaces are counted in the text, and spreadGlyphs indexes this text by glyph index, so
        // glyph z is taken to match character z.
        char[] ch = lineText.toCharArray();
        int spaces = 0;
        for (int z = 0; z < ch.length; z++) {
            if (ch[z] == ' ') {
                spaces++;
            }
        }
        if (spaces == 0) {
            justifyLine(line, totalBounds);
            return;
        }

        Rectangle2D visBounds = line.logicalBounds();
        double extra = (totalBounds.getWidth() - visBounds.getWidth()) / spaces;
        spreadGlyphs(line, extra, ch);
    }

    /**
     * Stagger glyphs to the right by uniform increment.
     */
    private static void spreadGlyphs(GlyphRun line, double extra, char[] ch) {
        // Shifts accumulate: each glyph moves by extra for every earlier counted glyph, where
        // every glyph counts when ch is null and only spaces otherwise. With extra 5 and text "a
        // b" the glyphs move by 0, 0 and 5.
        int len = line.glyphCount();
        float[] pos = new float[len * 2];
        line.glyphPositions(0, len, pos);

        double add = 0;
        Point2D p = new Point2D.Double();
        for (int z = 0; z < len; z++) {
            p.setLocation(add + pos[z * 2], pos[z * 2 + 1]);
            line.placeGlyph(z, p);
            if (ch == null || ch[z] == ' ') {
                add += extra;
            }
        }
    }

    /**
     * Take cares of horizontal alignment.
     */
    private static AffineTransform alignTransform(Rectangle2D lineBounds, Rectangle2D totalBounds, double y, int alignment) {
        AffineTransform at = new AffineTransform();
        at.translate(0, y);

        // horizontal alignment
        switch (alignment) {
        case 0:
            at.scale(totalBounds.getWidth() / lineBounds.getWidth(), 1);
            break;
        case 1:
            at.translate((totalBounds.getWidth() - lineBounds.getWidth()) / 2, 0);
            break;
        case 3:
            at.translate(totalBounds.getWidth() - lineBounds.getWidth(), 0);
            break;
        default:
            break;
        }

        return at;
    }
}
