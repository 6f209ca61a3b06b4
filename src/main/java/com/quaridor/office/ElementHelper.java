package com.quaridor.office;

import com.quaridor.office.layout.LayoutContext;
import com.quaridor.office.layout.TextEffectPaint;
import com.quaridor.util.Bits;
import com.quaridor.util.IndexedValue;

import java.awt.Color;
import java.awt.Paint;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ElementHelper {
    private ElementHelper() {
    }

    /**
     * Header/footer type 0 marks an ordinary shape.
     */
    public static boolean hasHeaderFooter(Element shape) {
        return shape.getHeaderFooterType() != 0;
    }


    /**
     * Returns the SimpleDateFormat pattern for date format indices 0 to 12, and null for any other
     * index.
     */
    public static String getDateFormatPattern(int dateFormat) {
        String dateFormatPattern = null;
        switch (dateFormat) {

            case 0:
                dateFormatPattern = "M/d/yyyy";
                break;

            case 1:
                dateFormatPattern = "EEEE, MMMM, d, yyyy";
                break;

            case 2:
                dateFormatPattern = "d MMMM yyyy";
                break;

            case 3:
                dateFormatPattern = "MMMM d, yyyy";
                break;

            case 4:
                dateFormatPattern = "d-MMM-yy";
                break;

            case 5:
                dateFormatPattern = "MMMM yy";
                break;

            case 6:
                dateFormatPattern = "MMM-yy";
                break;

            case 7:
                dateFormatPattern = "M/d/yyyy h:mm a";
                break;

            case 8:
                dateFormatPattern = "M/d/yyyy h:mm:ss a";
                break;

            case 9:
                dateFormatPattern = "H:mm";
                break;

            case 10:
                dateFormatPattern = "H:mm:ss";
                break;

            case 11:
                dateFormatPattern = "h:mm a";
                break;

            case 12:
                dateFormatPattern = "h:mm:ss a";
                break;
        }
        return dateFormatPattern;
    }

    /**
     * True only for the codes listed. Gaps such as 6 to 11, 16 and 24 to 31 return false.
     */
    public static boolean isKnownFieldType(int header) {
        switch (header) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:

            case 12:
            case 13:
            case 14:
            case 15:

            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 32:
            case 33:
            case 34:
            case 35:

            case 48:
            case 49:
            case 50:
                return true;
        }
        return false;
    }

    /**
     * Placeholder type 4 is treated as type 3. Every other value is returned unchanged.
     */
    public static int normalizeType(int placeHolderType) {
        switch (placeHolderType) {
            case 4:
                return 3;
            default:
                return placeHolderType;
        }
    }

    /**
     * Kinds 2 and 3 fold into 4, so callers only need to handle kind 4.
     */
    public static int normalizeKind(int kind) {
        switch (kind) {
            case 2:
            case 3:
                return 4;
            default:
                return kind;
        }
    }

    /**
     * Only formats 5, 6 and 7 count as bitmaps.
     */
    public static boolean isImageFill(FillSource image) {
        switch (image.getFormat()) {
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    /**
     * A click action or hyperlink counts as unset when it is null or its index is 0.
     */
    public static boolean hasAction(IndexedValue action) {
        if (action == null) {
            return false;
        }
        return (action.index() != 0);
    }

    public static boolean hasText(Element shape) {
        return !"".equals(shape.getText());
    }

    /**
     * The run's color, wrapped in a TextEffectPaint when the run is shadowed (attribute 4),
     * embossed (5) or raised or lowered (9).
     */
    public static Paint toPaint(Color color, LayoutContext ctx, ParagraphStyle style) {
        boolean shadow = style.map(4) != 0;
        boolean emboss = style.map(5) != 0;
        int offset = style.map(9);
        if (!shadow && !emboss && offset == 0) {
            return color;
        }
        // Scheme color 2 is the shadow color; the shadow lies a sixteenth of the font size away.
        Color shadowColor = new Color(ColorUtils.resolveRgb(0x08000002, ctx.getProperties(), ctx.getColorScheme()));
        return new TextEffectPaint(color, offset, shadow, shadowColor, style.map(8) / 2f, emboss);
    }

    /**
     * Follows one level only. An inheriting child takes its master page's getColorScheme directly,
     * even when the master page is itself an inheriting child.
     */
    public static ColorScheme resolveColorScheme(PageNode node) {
        if (node instanceof ChildNode) {
            ChildNode child = (ChildNode)node;
            if (child.isColorSchemeInherited()) {
                return child.getMasterPage().getColorScheme();
            }
        }
        return node.getColorScheme();
    }

    /**
     * Same one-level rule as resolveColorScheme, applied to the background.
     */
    public static Element resolveBackground(PageNode node) {
        if (node instanceof ChildNode) {
            ChildNode child = (ChildNode)node;
            if (child.isBackgroundInherited()) {
                return child.getMasterPage().getBackground();
            }
        }
        return node.getBackground();
    }

    /**
     * Unlike the two methods above, this returns null rather than the node's own drawing when
     * nothing is inherited.
     */
    public static ParentElement getInheritedDrawing(PageNode node) {
        if (node instanceof ChildNode) {
            ChildNode child = (ChildNode)node;
            if (child.isDrawingInherited()) {
                return child.getMasterPage().getDrawing();
            }
        }
        return null;
    }

    /**
     * Header/footer types 1 to 6 are never drawn. Types 7 to 10 depend on the owning node and its
     * properties. Every other type, including 0, is always drawn.
     */
    public static boolean isRenderable(Element shape) {
        switch (shape.getHeaderFooterType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return false;

            case 7:
            case 8:
            case 9:
            case 10:
                // Types 7 to 10 are hidden on a slide of layout type 0 whose document omits the
                // title placeholder.
                PageNode node = shape.getPage();
                if ((node instanceof SlidePage) &&
                    (((SlidePage)node).getLayoutType() == 0) &&
                    node.getDocument().isTitlePlaceholderOmitted()) {
                    return false;
                }
                // Otherwise the shape is drawn only when the resolved format type has the flag for
                // its header/footer type.
                return Bits.hasFlags(resolveProperties(node).getFormatType(),
                                     toHeaderFooterFlag(shape.getHeaderFooterType()));
            default:
                return true;
        }
    }

    /**
     * Maps types 7, 8, 9 and 10 to flags 1, 8, 32 and 16. Any other type throws, so only types 7
     * to 10 may be passed.
     */
    private static int toHeaderFooterFlag(int headerType) {
        switch (headerType) {
            case 7:
                return 1;
            case 8:
                return 8;
            case 9:
                return 32;
            case 10:
                return 16;
        }
        throw new IllegalArgumentException("Not a header/footer: " + headerType);
    }

    /**
     * Resolves the node's property set first. See resolveProperties for which set is chosen.
     */
    public static PageContext createContext(PageNode node, int slideNumber, final Date date, final TimeZone zone) {
        return createContext(resolveProperties(node), slideNumber, date, zone);
    }

    /**
     * A null date means now and a null zone means the JVM default zone. Both are fixed when the
     * context is built, so repeated getDateText calls give the same text.
     */
    public static PageContext createContext(final DocumentProperties properties, int slideNumber, Date date, TimeZone zone) {
        if (date == null) {
            date = new Date();
        }
        if (zone == null) {
            zone = TimeZone.getDefault();
        }
        // date and zone are reassigned above, so they cannot be captured directly by the anonymous
        // class.
        final Date finalDate = date;
        final TimeZone finalZone = zone;
        return new PageContext() {
            private final int number = slideNumber;
            private final Date date = finalDate;
            private final TimeZone zone = finalZone;
            private final DocumentProperties props = properties;

            public int getSlideNumber() {
                return number;
            }

            public String getDateText() {
                // Format type flag 2 selects a date formatted by the stored date format index.
                // Otherwise the stored text is returned unchanged.
                if (Bits.hasFlags(props.getFormatType(), 2)) {
                    return formatDate(ElementHelper.getDateFormatPattern(props.getDateFormatIndex()));
                } else {
                    return props.getUserDateText();
                }
            }

            // A new SimpleDateFormat is built on each call, so no formatter is shared between
            // callers. It formats in the captured zone, not the JVM default.
            public String formatDate(String pattern) {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setTimeZone(zone);
                return format.format(date);
            }

            public String getFooterText() {
                return props.getFooterText();
            }

            public String getHeaderText() {
                return props.getHeaderText();
            }
        };
    }

    /**
     * The slide test comes first, so a node that is both a slide and notes follows the slide
     * rules. A slide without its own settings falls back to the slide headers and footers.
     */
    public static DocumentProperties resolveProperties(PageNode node) {
        Document doc = node.getDocument();
        if (node instanceof SlidePage) {
            DocumentProperties props = ((SlidePage)node).getProperties();
            if (props != null) {
                return props;
            }
            return doc.getSlideHeadersFooters();
        } else if (node instanceof Notes ||
                   node instanceof MasterNode) {
            return doc.getNotesHeadersFooters();
        } else {
            return doc.getSlideHeadersFooters();
        }
    }
}
