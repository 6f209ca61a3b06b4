package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * A list of colours, such as the recently used ones; the instance holds their number.
 */
public class ColorListAtom extends LeafRecord {
    private int[] colors;

    public ColorListAtom(int type) {
        super(type);
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Four bytes per colour. A trailing partial colour is skipped, so 10 bytes give 2 colours.
        colors = new int[size / 4];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = is.readInt();
        }
        is.skipFully(size % 4);
    }
}
