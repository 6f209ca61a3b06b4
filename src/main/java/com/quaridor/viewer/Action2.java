package com.quaridor.viewer;

/**
 * Single-method callback with no arguments and no result.
 */
interface Action2
{
    void perform();
}
