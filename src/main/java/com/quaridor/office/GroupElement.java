package com.quaridor.office;

/**
 * A group shape: its own shape and the shapes and groups it holds.
 */
public interface GroupElement extends ParentElement {
}
