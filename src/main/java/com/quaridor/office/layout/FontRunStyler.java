/*
 * Splits a paragraph's text into font runs and sets font, size, colour and underline attributes on
 * an AttributedString. The constructor turns one ParagraphStyle into primary, symbol and other
 * font entries plus size and style flags. applyTo groups characters by classify and resolves each
 * group's family through the context's FontResolver. It then shortens a run wherever the resolved
 * font stops displaying characters.
 */
package com.quaridor.office.layout;

import com.quaridor.office.ElementHelper;
import com.quaridor.office.FontEntry;
import com.quaridor.office.ParagraphStyle;
import com.quaridor.util.Assert;
import com.quaridor.vector.FontFactory;

import java.awt.Font;
import java.awt.Paint;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.HashSet;
import java.util.Set;

class FontRunStyler {

    /**
    * Unicode blocks that will be styled with the primary font.
    */
    private static final Set latinBlocks = new HashSet();
    static {
        latinBlocks.add(Character.UnicodeBlock.BASIC_LATIN);
        latinBlocks.add(Character.UnicodeBlock.LATIN_1_SUPPLEMENT);
        latinBlocks.add(Character.UnicodeBlock.LATIN_EXTENDED_A);
        latinBlocks.add(Character.UnicodeBlock.LATIN_EXTENDED_B);
        latinBlocks.add(Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL);
    };

    private final FontEntry primaryFont;
    private final FontEntry symbolFont;
    private final FontEntry otherFont;
    private final Paint foreground;
    private final float fontSize;
    private final int fontStyle;
    private final boolean underlined;

    public FontRunStyler(LayoutContext ctx, ParagraphStyle style) {
        this.primaryFont = ctx.getFont(style.map(6));
        Assert.assertTrue(primaryFont != null);
        // Symbol and other entries fall back to the primary font when the context has no font for
        // their index.
        this.symbolFont = firstNonNull(ctx.getFont(style.map(7)), primaryFont);
        this.otherFont = firstNonNull(ctx.getFont(style.map(10)), primaryFont);
        this.fontStyle = LayoutUtils.fontStyleFlags(style);
        this.underlined = style.map(3) != 0;
        this.foreground = ElementHelper.toPaint(ctx.getIndexedColor(style.map(11)), ctx, style);
        // Size is map(8) times 8, cut to two thirds when map(9) is non-zero, e.g. 3 gives 24, or
        // 16 with map(9) set.
        int fontSizePt = style.map(8) * 8;
        this.fontSize = style.map(9) != 0 ? fontSizePt * 2f / 3f : fontSizePt;
    }

    private static FontEntry firstNonNull(FontEntry font, FontEntry fallback) {
        return font != null ? font : fallback;
    }

    /**
    * @return true if the primary font is a symbol font
    */
    public boolean isSymbolFont() {
        return primaryFont.isSymbol();
    }

    private int classify(char ch) {
        // -1 end of text (uFFFF)
        // 0 latin
        // 1 symbol font (uF000 - uF0FF)
        // 2 another character
        if((ch & 0xFF00) == 0xF000)
            return 1;
        if(latinBlocks.contains(Character.UnicodeBlock.of(ch)))
            return 0;
        // The iterator's DONE value gets class -1, which matches no run class and so ends the
        // inner scan in applyTo.
        if(ch == (char)0xFFFF)
            return -1;
        return 2;
    }

    public void applyTo(LayoutContext ctx, AttributedString string, int start, int limit) {
        FontResolver fm = ctx.getFontResolver();
        CharacterIterator here = string.getIterator();
        here.setIndex(start);

        while (here.getIndex() < limit) {
            int runStart = here.getIndex();
            char ch1 = here.current();
            int class1 = classify(ch1);
            FontEntry fi = primaryFont;
            if(class1 == 2) {
                fi = otherFont;
            } else if (class1 == 1) {
                fi = symbolFont;
            }

            // Only the run's first character decides the family; canDisplayUpTo below catches
            // later characters the font cannot show.
            Font font = FontFactory.getFont(fm.resolveFamily(fi, ch1), Font.PLAIN, 1.0f, ctx.getFontTable());
            // The iterator is advanced while the class stays the same; it ends on the first
            // character of the next run, and the run stops at limit.
            while(class1 == classify(here.next()))
                ;
            int runLimit = Math.min(here.getIndex(), limit);
            // check if font cannot be used to display some of the run
            int displayable = font.canDisplayUpTo(here, runStart, runLimit);
            if(displayable == -1)
                displayable = runLimit;
            // If the first character already fails, it still gets this font so the loop advances,
            // e.g. a run 5..9 failing at 5 styles only 5..6.
            if(displayable == runStart)
                displayable++;

            string.addAttribute(TextAttribute.FONT, font.deriveFont(fontStyle, fontSize), runStart, displayable);
            here.setIndex(displayable);
        }
        string.addAttribute(TextAttribute.SIZE, new Float(fontSize), start, limit);
        string.addAttribute(TextAttribute.FOREGROUND, foreground, start, limit);
        if (underlined) {
            string.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, start, limit);
        }
    }
}
