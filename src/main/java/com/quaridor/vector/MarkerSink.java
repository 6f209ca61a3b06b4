/*
 * Declares a receiver that takes markers one by one through emit, plus a finish call.
 */
package com.quaridor.vector;

public interface MarkerSink {
  void emit(Marker marker);

  void finish();
}
