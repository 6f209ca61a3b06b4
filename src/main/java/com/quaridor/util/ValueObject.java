/*
 * Empty abstract base type that declares no members or behavior.
 */
package com.quaridor.util;

public abstract class ValueObject {
}
