/*
 * An empty interface that carries no methods, only a type that classes can declare.
 */
package com.quaridor.io;

public interface Marker {}
