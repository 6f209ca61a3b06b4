/*
 * Maps one sample value to another, and is evaluated for 0 to 255 to fill tables.
 */
package com.quaridor.image;

public interface PixelMapper {
    int apply(int a);
}
