package com.quaridor.vector;

import com.quaridor.util.IndexedValue;

import java.awt.Shape;

/**
 * Accepts and handles a <code>Shape</code> with an associated index.
 */
public interface ShapeConsumer {

  /**
   * Accepts a <code>Shape</code> with an associated index.
   * 
   * @param s the <code>Shape</code>
   * @param ix the associated index
   */
  void accept(Shape s, IndexedValue ix);
}
