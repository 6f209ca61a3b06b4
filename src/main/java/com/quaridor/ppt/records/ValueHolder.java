package com.quaridor.ppt.records;

/**
 * A container whose entries are keyed by a number it holds.
 */
public interface ValueHolder {
}
