package com.quaridor.vector;

import java.awt.Paint;

/**
 * A paint that stands for another paint, the one actually drawn with.
 */
public interface PaintWrapper {
  /**
   * Returns the paint drawn in place of the wrapper.
   */
  Paint getPaint();
}
