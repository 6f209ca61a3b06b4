/*
 * Predicate passing non-null objects whose class is the given type or a subtype.
 */
package com.quaridor.util;

public class TypeFilter implements Predicate {
    private Class type;

    public TypeFilter(Class type) {
        this.type = type;
    }

    public boolean test(Object object) {
        return object == null ? false : type.isInstance(object);
    }
}
