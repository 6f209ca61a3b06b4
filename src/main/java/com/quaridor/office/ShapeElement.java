package com.quaridor.office;

/**
 * A shape record of a page, drawn as an Element.
 */
public interface ShapeElement extends Element {
}
