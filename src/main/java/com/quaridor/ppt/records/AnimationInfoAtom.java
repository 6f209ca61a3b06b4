package com.quaridor.ppt.records;

/**
 * Animation settings of a shape (type 4081); nothing reads them.
 */
public class AnimationInfoAtom extends GenericAtom {
    /**
     * The type is fixed at 4081, so no type is passed in.
     */
    public AnimationInfoAtom() {
        super(4081);
    }
}
