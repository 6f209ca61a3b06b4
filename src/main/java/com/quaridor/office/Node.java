package com.quaridor.office;

/**
 * An item of a page's shape tree: a shape (Element) or a group holding shapes (ParentElement).
 */
public interface Node {
}
