package com.quaridor.office;

/**
 * The default values of the shape properties, as DefaultConstants gives them.
 */
public class DefaultProperties {
    private DefaultProperties() {
    }

    public static Object getDefault(int key) {
        return DefaultConstants.getDefaultValue(key);
    }
}
