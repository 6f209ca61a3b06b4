/*
 * Writes an object's class name and then its bean properties, sorted by key, one line each. It
 * descends into any value that isDumpable accepts, adding four spaces of indent. The recursion
 * shares an identity map of visited objects, so a value already seen is printed as text instead of
 * being dumped again, which ends reference cycles. includeProperty filters properties before Beans
 * reads them, and isDumpable chooses descent; by default every property is kept and no value is
 * descended into.
 */
package com.quaridor.io;

import com.quaridor.util.Beans;
import com.quaridor.util.ObjectConverter;
import com.quaridor.util.Predicate;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes the bean properties of an object, one per line, descending into the values that
 * isDumpable accepts. Subclasses choose the objects and properties to dump.
 */
public class ObjectDumper {
    private String prefix = "";
    private boolean showNumberSizes;

    /**
     * Written at the start of every output line, before the indent.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Whether numbers are followed by their type, e.g. "12 (Short)".
     */
    public void setShowNumberSizes(boolean showNumberSizes) {
        this.showNumberSizes = showNumberSizes;
    }

    public void dump(Writer out, Object object) throws IOException {
        // Identity comparison: two equal but distinct objects are both dumped.
        dump(out, object, "", new IdentityHashMap());
        out.flush();
    }

    private void dump(Writer out, final Object object, String indent, Map visited) throws IOException {
        // Marked before its properties are read, so a property that points back to this object is
        // printed as text.
        visited.put(object, object);
        out.write(prefix + indent + object.getClass().getName() + "\n");
        Map properties;
        try {
            properties = new TreeMap(Beans.getProperties(object, new Predicate() {
                public boolean test(Object name) {
                    return includeProperty(object, (String) name);
                }
            }));
        } catch (Exception e) {
            // Any failure while reading the properties is printed in their place; the caller goes
            // on with its next property.
            out.write(prefix + indent + "  " + e + "\n");
            return;
        }
        for (Object o : properties.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object value = entry.getValue();
            if (value != null && isDumpable(value) && !visited.containsKey(value)) {
                out.write(prefix + indent + "  " + entry.getKey() + ":\n");
                // e.g. from the top level, the child's class line gets four spaces and its
                // properties six.
                dump(out, value, indent + "    ", visited);
            } else {
                out.write(prefix + indent + "  " + entry.getKey() + " = " + format(value) + "\n");
            }
        }
    }

    private String format(Object value) {
        String text = ObjectConverter.deepToString(value);
        if (showNumberSizes && value instanceof Number) {
            text += " (" + value.getClass().getSimpleName() + ")";
        }
        return text;
    }

    /**
     * Whether a property value is dumped with its own properties rather than as text.
     */
    protected boolean isDumpable(Object object) {
        return false;
    }

    protected boolean includeProperty(Object object, String propertyName) {
        return true;
    }

    protected static Set toSet(Object[] values) {
        return new HashSet(Arrays.asList(values));
    }
}
