package com.quaridor.ppt.logic;

import com.quaridor.office.Notes;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.FlagsAtom;
import com.quaridor.ppt.records.NotesAtom;

import java.util.List;

/**
 * Container record of type 1008 whose flags are read from its 1009 child notes atom.
 */
public class NotesPage extends AbstractFlagLogic implements Notes
{
    /**
     * Set by a 1009 child; a later one replaces an earlier one.
     */
    private NotesAtom notesAtom;
    
    public NotesPage()
    {
        super(1008);
    }

    protected Object clone()
    {
        NotesPage result = (NotesPage)super.clone();
        // The copy must not share the original's notes atom; the next 1009 record passed to
        // onRecordAt sets it.
        result.notesAtom = null;
        return result;
    }
    
    public void onRecordAt(Record record, int pos)
    {
        // Base class sees every record before the 1009 child is captured here.
        super.onRecordAt(record, pos);
        switch (record.getType()) {
        case 1009:
            this.notesAtom = (NotesAtom)record;
            break;
        }
    }
    
    /**
     * Null until a 1009 record arrives.
     */
    protected FlagsAtom getFlagRecord()
    {
        return this.notesAtom;
    }
    
    /**
     * Null for the notes master itself; otherwise the slide named by the notes atom, which the
     * lookup may also leave null.
     */
    public Slide getSlide()
    {
        // No notes master means this container is itself the notes master, so there is no
        // slide to resolve.
        if (getNotesMaster() == null) {
            return null;
        }
        else {
            // Needs a 1009 record to have arrived; with notesAtom still null this throws
            // NullPointerException.
            return (Slide)findSlideById(0, notesAtom.getSlideId());
        }
    }
    
    public MasterSlide getMasterSlide()
    {
        Slide slide = getSlide();
        if (slide != null) {
            return slide.getMasterSlide();
        }
        else {
            // Without a slide, the notes atom's slide id is looked up among the masters.
            return (MasterSlide)findSlideById(1, notesAtom.getSlideId());
        }
    }
    
    // Null when this container is the presentation's notes master itself.
    public SlideContainer getNotesMaster()
    {
        // Requires the root to be a PresentationModel.
        NotesPage current = ((PresentationModel)getRoot()).getNotesMaster();
        if (this == current) {
            return null;
        }
        else {
            return current;
        }
    }
    
    public List getRecordList(int startIdx, int endIdx)
    {
        // Throws NullPointerException if no master slide resolves.
        return getMasterSlide().getRecordList(startIdx, endIdx);
    }
}
