package com.quaridor.office;

/**
 * Base node. ElementHelper follows getParentCache to resolve values inherited by a ChildNode.
 */
public interface PageNode {
    int getNodeType();
    Document getContainer();
    PageNode getParentCache();
    Element getBackground();
    ParentElement getDrawing();
    ColorScheme getColorScheme();
}
