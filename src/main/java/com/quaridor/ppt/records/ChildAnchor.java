package com.quaridor.ppt.records;

/**
 * A record that places a shape inside its group.
 */
public interface ChildAnchor extends ClientAnchor {
}
