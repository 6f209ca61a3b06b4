package com.quaridor.office.layout;

import com.quaridor.office.RunSequence;
import com.quaridor.office.FontEntry;
import com.quaridor.vector.FontFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;

/**
 * The bullet of a paragraph: a character, a number of an auto number scheme, or a picture.
 */
public class ListMarker {

    /**
     * The auto number schemes 0 to 15, each shown with 1 in its style.
     */
    private static final String[] SCHEMES = {
        "a.", "A.", "1)", "1.", "(i)", "i)", "i.", "I.",
        "(a)", "a)", "(A)", "A)", "(1)", "1", "(I)", "I)"
    };

    private final String text;
    private final TextLayout textLayout;
    private final int imageIndex;
    private final Dimension size;
    private final int scheme;
    private final int number;

    private ListMarker(String text, TextLayout textLayout, int imageIndex, Dimension size, int scheme, int number) {
        this.text = text;
        this.textLayout = textLayout;
        this.imageIndex = imageIndex;
        this.size = size;
        this.scheme = scheme;
        this.number = number;
    }

    /**
     * The marker of the paragraph the runs are on, or null without a bullet. A numbered marker
     * counts on from the previous marker of its level when that used the same scheme.
     */
    static ListMarker create(LayoutContext ctx, RunSequence runs, ListMarker previous, boolean fullMode) {
        // Without a bullet, nothing else is read.
        if (runs.map(32) == 0)
            return null;
        // The bullet size is a percentage of the text size, or minus its size in centipoints.
        int bulletSize = runs.map(35) != 0 ? runs.map(38) : 100;
        // Example: text size 18 at 75 percent gives 18 * 8 * 75 / 100 = 108. A size of -1200 gives
        // 1200 * 8 / 100 = 96.
        float size = bulletSize < 0 ? -bulletSize * 8 / 100f : runs.map(8) * 8 * bulletSize / 100f;
        int picture = runs.map(64);
        // A picture bullet is used only without auto numbering. It is square, and its side is the
        // rounded size.
        if (picture >= 0 && runs.map(65) == 0) {
            int side = Math.round(size);
            return new ListMarker(null, null, picture, new Dimension(side, side), -1, 0);
        }
        String text;
        // -1 marks a marker that is not numbered, so a following numbered marker never counts on
        // from it.
        int scheme = -1;
        int number = 0;
        if (runs.map(65) != 0) {
            int numbering = runs.map(66);
            // The high 16 bits are the scheme and the low 16 the start number, e.g. 0x00030005 is
            // scheme 3 starting at 5.
            scheme = numbering >>> 16;
            // Only the given previous marker is compared. A different scheme restarts at the start
            // number.
            number = previous != null && previous.scheme == scheme ? previous.number + 1 : numbering & 0xffff;
            text = format(scheme, number);
        } else {
            // Key 36 is a character code; only its low 16 bits are kept.
            text = String.valueOf((char)runs.map(36));
        }
        // Outside full mode only the text is kept, with no font or layout.
        if (!fullMode)
            return new ListMarker(text, null, -1, null, scheme, number);

        // Key 37, the bullet font, is used when key 33 is set, else key 6, the run font. An
        // unknown bullet font falls back to the run font.
        FontEntry fi = ctx.getFont(runs.map(runs.map(33) != 0 ? 37 : 6));
        if (fi == null)
            fi = ctx.getFont(runs.map(6));
        // Numbered text is shown as is; only a single bullet character is remapped.
        String shown = text;
        // Characters of a symbol font are looked up in the private use area, as for runs.
        if (scheme < 0 && fi.isSymbol())
            shown = String.valueOf((char)(text.charAt(0) | 0xF000));
        String family = ctx.getFontResolver().resolveFamily(fi, shown.charAt(0));
        Font font = FontFactory.getFont(family, Font.PLAIN, size, ctx.getFontTable());
        AttributedString string = new AttributedString(shown);
        string.addAttribute(TextAttribute.FONT, font);
        string.addAttribute(TextAttribute.FOREGROUND,
                ctx.getIndexedColor(runs.map(runs.map(34) != 0 ? 39 : 11)));
        TextLayout layout = new TextLayout(string.getIterator(), ctx.getRenderContext());
        return new ListMarker(text, layout, -1, null, scheme, number);
    }

    /**
     * The number in a scheme, e.g. 4 in scheme 4 gives "(iv)". Unknown schemes number as 3, "1.".
     */
    static String format(int scheme, int number) {
        String pattern = scheme >= 0 && scheme < SCHEMES.length ? SCHEMES[scheme] : SCHEMES[3];
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            switch (ch) {
                case '1':
                    // Plain decimal, e.g. scheme 12 with 7 gives "(7)".
                    buf.append(number);
                    break;
                case 'a':
                case 'A':
                    buf.append(alpha(number, ch));
                    break;
                case 'i':
                case 'I':
                    String roman = roman(number);
                    buf.append(ch == 'i' ? roman.toLowerCase() : roman);
                    break;
                default:
                    buf.append(ch);
            }
        }
        return buf.toString();
    }

    // a to z, then aa to zz, and so on.
    private static String alpha(int number, char first) {
        // Numbers below 1 count as 1. The letter repeats n / 26 + 1 times: 27 gives "aa", 53 gives
        // "aaa".
        int n = Math.max(1, number) - 1;
        StringBuffer buf = new StringBuffer();
        for (int i = n / 26; i >= 0; i--)
            buf.append((char)(first + n % 26));
        return buf.toString();
    }

    private static String roman(int number) {
        // Greedy from the largest value, using subtractive pairs: 14 gives "XIV". Zero or a
        // negative number gives an empty string.
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] digits = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            for ( ; number >= values[i]; number -= values[i])
                buf.append(digits[i]);
        }
        return buf.toString();
    }

    /**
     * The marker's text, or null for a picture.
     */
    public String getText() {
        return text;
    }

    /**
     * The marker laid out in its font and color, or null for a picture or outside full layout.
     */
    public TextLayout getTextLayout() {
        return textLayout;
    }

    /**
     * Index of the picture in the document's bullet pictures.
     */
    public int getImageIndex() {
        return imageIndex;
    }

    public Dimension getSize() {
        return size;
    }

    int getAdvance() {
        // The text's advance, else the picture side. A text marker outside full mode has neither
        // and gives 0.
        return textLayout != null ? Math.round(textLayout.getAdvance()) : size != null ? size.width : 0;
    }
}
