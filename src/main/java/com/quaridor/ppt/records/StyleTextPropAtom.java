package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;
import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The formatting of the text atom before it (type 4001): paragraph runs (length, indent level,
 * paragraph exception), then character runs (length, character exception), each set covering the
 * text and its final paragraph mark. getParagraphRuns gives the character runs, which know the
 * paragraph they start in, and getStyleRuns the paragraph runs.
 */
public class StyleTextPropAtom extends LeafRecord {
    private List paragraphRuns = new ArrayList();
    private List styleRuns = new ArrayList();

    public StyleTextPropAtom() {
        super(4001);
        paragraphRuns.add(new CharacterRun());
        styleRuns.add(new ParagraphRun());
    }

    protected Object clone() {
        StyleTextPropAtom copy = (StyleTextPropAtom)super.clone();
        copy.paragraphRuns = BaseRecord.cloneAll(paragraphRuns);
        copy.styleRuns = BaseRecord.cloneAll(styleRuns);
        return copy;
    }

    public List getParagraphRuns() {
        return paragraphRuns;
    }

    public List getStyleRuns() {
        return styleRuns;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        long end = is.getPosition() + size;
        String text = findText();
        if (text != null) {
            paragraphRuns.clear();
            styleRuns.clear();
            int length = text.length() + 1;
            for (int covered = 0; covered < length && is.getPosition() < end; ) {
                int count = is.readInt();
                int level = is.readShort();
                StyleRun run = (StyleRun)ParagraphFormatReader.getInstance().read(is);
                run.setLength(count);
                run.setCount(level);
                styleRuns.add(run);
                covered += count;
            }
            for (int covered = 0; covered < length && is.getPosition() < end; ) {
                int count = is.readInt();
                CharacterRun run = (CharacterRun)CharacterFormatReader.getFactory().read(is);
                run.setLength(count);
                run.setParagraphIndex(paragraphAt(text, covered));
                paragraphRuns.add(run);
                covered += count;
            }
        }
        is.skipFully(end - is.getPosition());
    }

    /**
     * The text of the nearest text atom before this record, or null when there is none.
     */
    private String findText() {
        ContainerRecord parent = getParent();
        if (parent == null) {
            return null;
        }
        List siblings = parent.getChildren();
        int i = siblings.indexOf(this);
        for (i = (i < 0 ? siblings.size() : i) - 1; i >= 0; i--) {
            Record r = (Record)siblings.get(i);
            if (r instanceof TextBodyRecord) {
                return ((TextBodyRecord)r).getText();
            }
        }
        return null;
    }

    private static int paragraphAt(String text, int offset) {
        int paragraph = 0;
        for (int i = 0, n = Math.min(offset, text.length()); i < n; i++) {
            if (text.charAt(i) == '\r') {
                paragraph++;
            }
        }
        return paragraph;
    }
}
