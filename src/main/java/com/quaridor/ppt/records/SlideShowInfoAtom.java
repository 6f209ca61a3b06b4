package com.quaridor.ppt.records;

/**
 * Slide show settings of a slide (type 1017); nothing reads them.
 */
public class SlideShowInfoAtom extends GenericAtom {
    public SlideShowInfoAtom() {
        // GenericAtom skips the body; only type 1017 sets this atom apart.
        super(1017);
    }
}
