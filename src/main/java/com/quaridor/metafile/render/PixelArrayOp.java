package com.quaridor.metafile.render;

/**
 * Combines source, destination and brush pixels given as flat int arrays, writing the result
 * into the destination.
 */
abstract class PixelArrayOp {
  /**
   * Only the first pixelCount entries of each array take part, and dstPixels receives the result.
   */
  public abstract void apply(int pixelCount, int[] srcPixels, int[] dstPixels, int[] brushPixels);
}
