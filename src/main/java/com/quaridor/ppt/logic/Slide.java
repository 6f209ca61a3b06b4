package com.quaridor.ppt.logic;

import com.quaridor.office.SlidePage;
import com.quaridor.office.HeaderFooterSettings;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.FlagsAtom;
import com.quaridor.ppt.records.SlideAtom;

import java.util.List;

/**
 * The slide record.
 * 
 */
public class Slide extends AbstractFlagLogic implements SlidePage {

  private SlideAtom slideAtom;
  private HeadersFooters notesRecord;

  /**
   * Creates a new slide.
   * 
   */
  public Slide() {
    super(1006);
  }

  protected Object clone() {
    Slide slide = (Slide)super.clone();
    // Cached child references point into the original tree, so the clone clears them to be
    // refilled when its own children are traversed.
    slide.slideAtom = null;
    slide.notesRecord = null;
    return slide;
  }

  /**
   * Stores the slide atom and notes records for later retrieval.
   */
  public void onRecordAt(Record r, int index) {
    // The superclass sees every record first, then type 1007 and 4057 children are cached; later
    // records of the same type replace earlier ones.
    super.onRecordAt(r, index);
    switch (r.getType()) {
      case 1007:
        slideAtom = (SlideAtom)r;
        break;
      case 4057:
        notesRecord = (HeadersFooters)r;
        break;
    }
  }

  /**
   * Return the slide atom as the flag record.
   * 
   * @see AbstractFlagLogic#getFlagRecord
   */
  protected FlagsAtom getFlagRecord() {
    return slideAtom;
  }

  public int getNotesId() {
    return slideAtom.getId();
  }

  public SlideContainer findMasterRecord() {
    // When no master is found for a linked slide whose master id is 0, the id is replaced from the
    // presentation and the lookup repeats once; a nonzero id that fails returns null.
    SlideContainer z = findSlideById(1, slideAtom.getMasterId());

    if (z == null && isMasterLinked()) {
      if (slideAtom.getMasterId().intValue() != 0) {
        return null;
      }

      // take the master id from the presentation and look it up again
      PresentationModel pres = (PresentationModel)getRoot();
      slideAtom.setMasterId(pres.getMasterIdAt(pres.getSlideIndex(this)));

      return findMasterRecord();
    }

    return z;
  }

  public MasterSlide getMasterSlide() {
    SlideContainer z = findMasterRecord();
    // A master found that is not a 1016 master slide is treated as another Slide and followed
    // until a master slide is reached. No master found gives null.
    if (z != null && z.getType() != 1016) {
      z = ((Slide)z).getMasterSlide();
    }
    return (MasterSlide)z;
  }

  public List getRecordList(int type, int index) {
    MasterSlide master = getMasterSlide();
    return master == null ? null : master.getRecordList(type, index);
  }

  public HeaderFooterSettings getProperties() {
    return notesRecord;
  }

  public boolean isMasterLinked() {
    return ((PresentationModel)getRoot()).isPictureSlot(this);
  }

  /**
   * The slide's layout; 0 is the title slide layout.
   */
  public int getLayoutType() {
    return slideAtom.getLayoutType();
  }

  public PresentationModel getDocument() {
    return (PresentationModel)getRoot();
  }
}
