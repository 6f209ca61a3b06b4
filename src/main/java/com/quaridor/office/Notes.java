package com.quaridor.office;

/**
 * A notes page, which shows its slide. resolveProperties gives it the alternate property set.
 */
public interface Notes extends ChildNode {
    SlidePage getSlide();
}
