package com.quaridor.office;

/**
 * Node whose node ref, shape and text frame may come from its parent.
 */
public interface ChildNode extends PageNode {
    boolean isColorSchemeInherited();
    boolean isBackgroundInherited();
    boolean isDrawingInherited();
}
