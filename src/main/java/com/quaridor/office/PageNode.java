package com.quaridor.office;

/**
 * A page. ElementHelper follows getMasterPage to resolve values inherited by a ChildNode.
 */
public interface PageNode {
    int getSlideId();
    Document getDocument();
    PageNode getMasterPage();
    Element getBackground();
    ParentElement getDrawing();
    ColorScheme getColorScheme();
}
