package com.quaridor.ppt.records;

import com.quaridor.ppt.properties.PropertyDef;

/**
 * A table of shape properties.
 */
public interface PropertyTable {
    boolean hasValue(PropertyDef prop);

    Object getValue(PropertyDef prop);

    int getIntValue(int id);
}
