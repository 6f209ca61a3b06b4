/*
 * Empty interface that declares no methods or constants.
 */
package com.quaridor.ppt.logic;

public interface Marker {
}
