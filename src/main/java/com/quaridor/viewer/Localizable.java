package com.quaridor.viewer;

/**
 * A component whose texts come from the resource bundle; refreshLabels sets them again after a
 * change of language.
 */
interface Localizable
{
    /**
     * Takes no arguments; the new texts come from the bundle, not from the caller.
     */
    void refreshLabels();
}
