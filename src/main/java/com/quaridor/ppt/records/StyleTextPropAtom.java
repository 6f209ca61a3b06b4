/*
 * Parses text formatting whose run lengths are counted against the text of a preceding sibling.
 * read looks that text up first and takes its length plus one, for the final paragraph mark, as
 * the span each run list must cover. Paragraph runs are read until the span is covered, then
 * character runs the same way. Each character run is tagged with the paragraph its first character
 * falls in. Without a parent or an earlier text record, the default runs stay and the bytes are
 * skipped.
 */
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
 * text and its final paragraph mark. The character runs know the paragraph they start in.
 */
public class StyleTextPropAtom extends LeafRecord {
    private List characterRuns = new ArrayList();
    private List paragraphRuns = new ArrayList();

    public StyleTextPropAtom() {
        super(4001);
        // A new atom holds one empty run of each kind, and these are kept when read finds no text.
        characterRuns.add(new CharacterRun());
        paragraphRuns.add(new ParagraphRun());
    }

    protected Object clone() {
        StyleTextPropAtom copy = (StyleTextPropAtom)super.clone();
        copy.characterRuns = BaseRecord.cloneAll(characterRuns);
        copy.paragraphRuns = BaseRecord.cloneAll(paragraphRuns);
        return copy;
    }

    public List getCharacterRuns() {
        return characterRuns;
    }

    public List getParagraphRuns() {
        return paragraphRuns;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        long end = is.getPosition() + size;
        String text = findText();
        if (text != null) {
            characterRuns.clear();
            paragraphRuns.clear();
            int length = text.length() + 1;
            // Both loops also stop at the record's end, so a short record stops early instead of
            // reading into the next record.
            for (int covered = 0; covered < length && is.getPosition() < end; ) {
                int count = is.readInt();
                int level = is.readShort();
                StyleRun run = (StyleRun)ParagraphFormatReader.getInstance().read(is);
                run.setLength(count);
                // setCount stores the indent level, as TextRunEntry documents it.
                run.setCount(level);
                paragraphRuns.add(run);
                covered += count;
            }
            for (int covered = 0; covered < length && is.getPosition() < end; ) {
                int count = is.readInt();
                CharacterRun run = (CharacterRun)CharacterFormatReader.getFactory().read(is);
                run.setLength(count);
                // For example, in the text "Ab\rCd" a run starting at covered 3 has one '\r'
                // before it and gets paragraph 1.
                run.setParagraphIndex(paragraphAt(text, covered));
                characterRuns.add(run);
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
        // When this record is not in its parent's list, indexOf gives -1 and the search starts
        // from the last child.
        for (i = (i < 0 ? siblings.size() : i) - 1; i >= 0; i--) {
            Record r = (Record)siblings.get(i);
            // The nearest earlier TextBodyRecord wins, and TextBytesAtom counts as one because it
            // is a subclass.
            if (r instanceof TextBodyRecord) {
                return ((TextBodyRecord)r).getText();
            }
        }
        return null;
    }

    private static int paragraphAt(String text, int offset) {
        int paragraph = 0;
        // Offsets past the text are capped at its length, so a run at the final mark gets the last
        // paragraph.
        for (int i = 0, n = Math.min(offset, text.length()); i < n; i++) {
            if (text.charAt(i) == '\r') {
                paragraph++;
            }
        }
        return paragraph;
    }
}
