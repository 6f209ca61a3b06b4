package com.quaridor.util;

/**
 * An {@link IntCursor} that is a sequence of int values.
 */
public interface IntSequence extends IntCursor {
}
