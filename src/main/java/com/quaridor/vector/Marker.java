/*
 * Holds no state; replayed recordings hand its instances to a MarkerSink.
 */
package com.quaridor.vector;

public class Marker {
}
