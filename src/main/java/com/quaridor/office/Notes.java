package com.quaridor.office;

/**
 * A notes page, which shows its slide. resolveProperties gives it the notes headers and footers.
 */
public interface Notes extends ChildNode {
    SlidePage getSlide();
}
