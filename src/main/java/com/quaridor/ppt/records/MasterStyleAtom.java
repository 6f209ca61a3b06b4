package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The master formatting of one text type (type 4003, the instance is the text type): per indent
 * level a paragraph exception and a character exception; types 5 and above also store each
 * level's number. Callers ask for the character list as kind 1 (getParagraphStyles) and the
 * paragraph list as kind 2 (getCharacterStyles).
 */
public class MasterStyleAtom extends LeafRecord {
    private List characterLevels = new ArrayList();
    private List paragraphLevels = new ArrayList();

    public MasterStyleAtom() {
        super(4003);
    }

    protected Object clone() {
        MasterStyleAtom copy = (MasterStyleAtom)super.clone();
        copy.characterLevels = BaseRecord.cloneAll(characterLevels);
        copy.paragraphLevels = BaseRecord.cloneAll(paragraphLevels);
        return copy;
    }

    public List getParagraphStyles() {
        return characterLevels;
    }

    public List getCharacterStyles() {
        return paragraphLevels;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // Absolute end of the record, so the loop and the final skip stay inside it.
        long end = is.getPosition() + size;
        int levels = is.readShort();
        // Stops at the level count or the record end, whichever comes first.
        for (int i = 0; i < levels && is.getPosition() < end; i++) {
            // Types 5 and above put the level number before each level; it is read and dropped.
            if (getInstance() >= 5) {
                is.readShort();
            }
            // For each level the paragraph exception comes before the character exception.
            paragraphLevels.add(ParagraphFormatReader.getInstance().read(is));
            characterLevels.add(CharacterFormatReader.getFactory().read(is));
        }
        // Skips whatever the levels left unread.
        is.skipFully(end - is.getPosition());
    }
}
