package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.util.IntegerCache;

import java.io.IOException;

public class ColorSchemeAtom extends LeafRecord
implements ShapeOptions
{
    private int bgIndex;
    private int fillIndex;
    private int lineIndex;
    private int textIndex;
    private Integer fillColor;
    private Integer lineColor;

    public ColorSchemeAtom() {
        super(4035);
    }

    /**
     * Six ints in fixed order: background index, fill index, fill color, line index, line color
     * and text index. Reordering these reads misaligns every later value.
     */
    public void read(RecordStream is, int size, RecordStore store)
        throws IOException {
        bgIndex = is.readInt();
        fillIndex = is.readInt();
        fillColor = IntegerCache.valueOf(is.readInt());
        lineIndex = is.readInt();
        lineColor = IntegerCache.valueOf(is.readInt());
        textIndex = is.readInt();
    }

    public Integer getFillColor() {
        return fillColor;
    }
}
