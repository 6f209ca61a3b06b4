package com.quaridor.office;

/**
 * Base node. ElementHelper follows getParentCache to resolve values inherited by a ChildNode.
 */
public interface PageNode {
    int getNodeType();
    Document getContainer();
    PageNode getParentCache();
    Element getShape();
    ParentElement getTextFrame();
    ElementRef getNodeRef();

    // The names the renderer uses for the members above.

    default Document getPresentation() {
        return getContainer();
    }

    default ParentElement getRootElement() {
        return getTextFrame();
    }

    default int getIdentity() {
        return getNodeType();
    }
}
