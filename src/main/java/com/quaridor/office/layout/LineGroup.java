package com.quaridor.office.layout;

import com.quaridor.office.PageContext;
import com.quaridor.office.TextContent;
import com.quaridor.office.ValueSource;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.MutableTreeNode;

/**
 * The paragraphs of a shape's text laid out in its text box, with the offset that anchors them:
 * property 135 puts the text at the top (0), middle (1) or bottom (2) of the box, 3 to 5 do the
 * same with the text centered across it, and 6 to 9 put it at the top (6, 8) or bottom (7, 9).
 */
public class LineGroup {

    private final List paragraphs;
    private final float offsetX;
    private final float offsetY;

    public LineGroup(LayoutContext ctx) {
        Rectangle2D bounds = ctx.getBounds();
        // Lines are broken at the box width truncated to whole units.
        paragraphs = new ParagraphCollector().collectParagraphs(ctx, (int)bounds.getWidth());
        // Total height of the laid out text, compared with the box height to anchor it.
        int height = 0;
        for (Iterator i = paragraphs.iterator(); i.hasNext(); ) {
            Paragraph paragraph = (Paragraph)i.next();
            height += paragraph.getTopSpace() + paragraph.getBottomSpace();
            for (Iterator j = paragraph.getLineBoxes().iterator(); j.hasNext(); )
                height += ((LineBox)j.next()).getIndentWidth();
        }
        // Property 135 must be a Number. Any value not handled below anchors at the top.
        int anchor = ((Number)ctx.getProperties().getValue(135)).intValue();
        // Negative when the text is taller than the box. Then middle and bottom anchors move it up
        // past the top, e.g. box 100 and text 140 give -20 when centered.
        float free = (float)bounds.getHeight() - height;
        switch (anchor) {
            case 1:
            case 4:
                offsetY = free / 2;
                break;
            case 2:
            case 5:
            case 7:
            case 9:
                offsetY = free;
                break;
            default:
                offsetY = 0;
        }
        // maxLineWidth reads this object's paragraphs, so they must be collected first. Box 400
        // with a longest line of 300 gives offsetX 50.
        offsetX = anchor >= 3 && anchor <= 5 ? ((float)bounds.getWidth() - LayoutUtils.maxLineWidth(this)) / 2 : 0;
        // Paragraphs align within the centered block, not across the whole box.
        for (Iterator i = paragraphs.iterator(); i.hasNext(); )
            ((Paragraph)i.next()).alignInBlock(Math.round(offsetX));
    }

    public List getParagraphs() {
        return paragraphs;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * A title as one string, its paragraphs and line breaks turned into newlines.
     */
    public static String toTitle(String text) {
        return TreeBuilder.normalizeText(new StringBuffer(text));
    }

    /**
     * The paragraphs of a text as tree nodes, nested by their indent level.
     */
    public static MutableTreeNode[] toTreeNodes(TextContent text, ValueSource page, PageContext pageInfo) {
        return new TreeBuilder().buildTree(text, page, pageInfo);
    }
}
