package com.quaridor.vector;

/**
 * How a gradient continues outside its 0..1 range: PAD keeps the end colours, REFLECT runs back
 * and forth, REPEAT starts over.
 */
public enum CycleMethodType {
  /**
   * colorAt also mirrors negative positions, e.g. -0.3 acts as 0.3 under REFLECT.
   */
  PAD, REFLECT, REPEAT
}
