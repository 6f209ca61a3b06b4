/*
 * Static helpers shared by the layout classes. They estimate a line height from SIZE attributes
 * and build Font style flags from a ParagraphStyle. They also find the widest line across
 * paragraphs, substitute autotext from page info and find where a number ends in a string.
 */
package com.quaridor.office.layout;

import com.quaridor.office.ElementHelper;
import com.quaridor.office.PageContext;
import com.quaridor.office.ParagraphStyle;
import com.quaridor.office.TextContent;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;

/**
* Various layout utility functions.
*/
class LayoutUtils {

    private LayoutUtils() {}

    /**
    * Approximates the preferred paragraph height.
    * @param attrs the paragraph, as an attributed string
    * @param start start index
    * @param limit end index
    * @return preferred height for the paragraph
    */
    public static int lineHeight(AttributedString attrs, int start, int limit) {
        // Every character in the range needs a SIZE attribute, as FontRunStyler.applyTo sets. The
        // loop jumps run by run, keeps the largest size and adds 20 percent, e.g. sizes 16 and 24
        // give round(28.8) = 29. An empty range gives 0.
        AttributedCharacterIterator there = attrs.getIterator(new TextAttribute[] { TextAttribute.SIZE }, start, limit);
        float lineHeight = 0;
        while(there.getIndex() < there.getEndIndex()) {
            lineHeight = Math.max(lineHeight, ((Number)there.getAttribute(TextAttribute.SIZE)).floatValue());
            there.setIndex(there.getRunLimit(TextAttribute.SIZE));
        }
        return Math.round(lineHeight * 1.2f);
    }

    public static int fontStyleFlags(ParagraphStyle styler) {
        int flag = 0;
        if(styler.map(1) != 0)
            flag |= Font.BOLD;
        if(styler.map(2) != 0)
            flag |= Font.ITALIC;
        return flag;
    }

    public static int maxLineWidth(LineGroup lines) {
        int width = 0;
        // Widest line box across all paragraphs, or 0 when there are none.
        for (Iterator groups = lines.getParagraphs().iterator(); groups.hasNext(); ) {
            for (Iterator lineBoxes = ((Paragraph)groups.next()).getLineBoxes().iterator(); lineBoxes.hasNext(); ) {
                width = Math.max(width, ((LineBox)lineBoxes.next()).getWidth());
            }
        }
        return width;
    }

    public static String autotextValue(LayoutContext ctx, int pos) {
        TextContent text = ctx.getText();
        PageContext pinfo = ctx.getPageInfo();
        int type = text.getAutoTextType(pos);
        // Types 1 to 5 give slide number, header, footer, date text and a date formatted from the
        // run's date-time type; any other type throws.
        switch(type) {
            case 1:
                return Integer.toString(pinfo.getSlideNumber());
            case 2:
                return pinfo.getHeaderText();
            case 3:
                return pinfo.getFooterText();
            case 4:
                return pinfo.getDateText();
            case 5:
                return pinfo.formatDate(ElementHelper.getDateFormatPattern(text.getDateTimeType(pos)));
        }
        throw new IllegalArgumentException("Unknown autotext type");
    }

    public static int numberEnd(String text, int start, int limit) {
        // Leading non-digits are skipped; the scan stops at the first '.', at the first non-digit
        // after a digit, or at limit. E.g. "(12) x" from 0 returns 3, and "1." returns 1.
        boolean seenDigit = false;
        int i = start;
        for ( ;; ) {
            if (i >= limit) {
                return limit;
            }
            char ch = text.charAt(i);
            switch (ch) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    seenDigit = true;
                    break;
                case '.':
                    return i;
                default:
                    if (seenDigit) {
                        return i;
                    }
                    break;
            }
            i++;
        }
    }
}
