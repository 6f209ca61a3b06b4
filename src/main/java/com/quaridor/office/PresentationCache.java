package com.quaridor.office;

/**
 * Base node. ElementHelper follows getParent to resolve values inherited by a ChildNode.
 */
public interface PresentationCache {
    int getNodeType();
    Document getContainer();
    PresentationCache getParent();
    Element getShape();
    ParentElement getTextFrame();
    ElementRef getNodeRef();
}
