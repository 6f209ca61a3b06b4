package com.quaridor.office;

/**
 * Page whose colour scheme, background and drawing may come from its master page.
 */
public interface ChildNode extends PageNode {
    boolean isColorSchemeInherited();
    boolean isBackgroundInherited();
    boolean isDrawingInherited();
}
