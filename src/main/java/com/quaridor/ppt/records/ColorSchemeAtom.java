package com.quaridor.ppt.records;

import com.quaridor.office.ColorScheme;
import com.quaridor.office.PageNode;
import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

/**
 * A sheet's colour scheme (type 2032): eight colours, indexed by scheme colour values.
 */
public class ColorSchemeAtom extends LeafRecord
implements ColorScheme
{
    private int[] colors = new int[8];

    public ColorSchemeAtom() {
        super(2032);
    }

    protected Object clone() {
        ColorSchemeAtom copy = (ColorSchemeAtom)super.clone();
        copy.colors = colors.clone();
        return copy;
    }

    /**
     * Eight ints in fixed order: background, text and lines, shadows, title text, fills, accent,
     * accent and hyperlink, accent and followed hyperlink.
     */
    public void read(RecordStream is, int size, RecordStore store)
        throws IOException {
        for (int i = 0; i < colors.length; i++) {
            colors[i] = is.readInt();
        }
        is.skipFully(size - 32);
    }

    public int resolveIndex(int index) {
        return colors[index];
    }

    /**
     * The sheet the scheme belongs to.
     */
    public PageNode getPage() {
        return (PageNode)getParent();
    }

    public Integer getFillColor() {
        return IntegerCache.valueOf(colors[4]);
    }
}
