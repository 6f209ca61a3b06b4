/*
 * Keyed lookup that ColorUtils reads properties through, casting colour values to Number.
 */
package com.quaridor.office;

public interface ValueSource {
    Object getValue(int key);
}
