package com.quaridor.ppt.logic;

import com.quaridor.office.Layout;
import com.quaridor.office.Presentation;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.FlagsAtom;
import com.quaridor.ppt.records.ShapeGroupRecord;

import java.util.List;

/**
 * Container record of type 1008 whose flags are read from its 1009 child group record.
 */
public class DrawingContainer extends AbstractFlagLogic implements Presentation
{
    private ShapeGroupRecord group;
    
    public DrawingContainer()
    {
        super(1008);
    }

    protected Object clone()
    {
        DrawingContainer result = (DrawingContainer)super.clone();
        // The copy must not share the original's group record; the next 1009 record passed to
        // onRecordAt sets it.
        result.group = null;
        return result;
    }
    
    public void onRecordAt(Record record, int pos)
    {
        // Base class sees every record before the 1009 child is captured here.
        super.onRecordAt(record, pos);
        switch (record.getType()) {
        case 1009:
            this.group = (ShapeGroupRecord)record;
            break;
        }
    }
    
    protected FlagsAtom getFlagRecord()
    {
        return this.group;
    }
    
    public Layout getPageRegion()
    {
        return getSlide();
    }
    
    public Slide getSlide()
    {
        // Null current slide means this container is itself the current slide, so there is no
        // slide to resolve.
        if (getCurrentSlide() == null) {
            return null;
        }
        else {
            // Needs a 1009 record to have arrived; with group still null this throws
            // NullPointerException.
            return (Slide)findSlideById(0, group.getSlideId());
        }
    }
    
    public MasterSlide getMasterSlide()
    {
        Slide slide = getSlide();
        if (slide != null) {
            return slide.getMasterSlide();
        }
        else {
            // Without a slide, the group's slide id is looked up among the masters.
            return (MasterSlide)findSlideById(1, group.getSlideId());
        }
    }
    
    // Null when this container is the presentation's current slide itself.
    public SlideContainer getCurrentSlide()
    {
        DrawingContainer current = ((PresentationModel)getRoot()).getCurrentSlide();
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
