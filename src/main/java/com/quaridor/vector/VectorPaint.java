/*
 * Marks a Paint as a vector paint without adding any methods.
 */
package com.quaridor.vector;

import java.awt.Paint;

public interface VectorPaint extends Paint {
  // tag interface
}
