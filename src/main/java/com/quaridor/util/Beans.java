package com.quaridor.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Beans {
    private static final Object[] NO_ARGS = new Object[0];

    private Beans() {
    }

    /**
     * Maps each readable property name to its current value. A null predicate includes every
     * property, and a non-null predicate is tested with the name. Exceptions from the getters
     * propagate.
     */
    public static Map getProperties(Object object, Predicate predicate) throws Exception {
        Map result = new HashMap();
        Class c = object.getClass();
        PropertyDescriptor[] pds = Beans.getReadableDescriptors(c);
        for (int i = 0; i < pds.length; i++) {
            String name = pds[i].getName();
            if (predicate == null || predicate.test(name)) {
                Method m = pds[i].getReadMethod();
                // Allows getters declared in classes that are not public to be invoked.
                m.setAccessible(true);
                Object value = m.invoke(object, NO_ARGS);
                result.put(name, value);
            }
        }
        return result;
    }

    /**
     * Returns all readable property descriptors for the class.
     */
    public static PropertyDescriptor[] getReadableDescriptors(Class c) throws IntrospectionException {
        return getDescriptors(c, true, false);
    }

    /**
     * Returns the property descriptors for the class that are readable (if
     * <code>includeRead</code>) or writable (if <code>includeWrite</code>);
     * all of them when both are set.
     */
    private static PropertyDescriptor[] getDescriptors(Class c, boolean includeRead, boolean includeWrite) throws IntrospectionException {
        // Object is the stop class for introspection, so properties declared on Object, such as
        // getClass, are excluded.
        final PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(c, Object.class).getPropertyDescriptors();
        // With both flags set, every descriptor is returned, including ones with neither a read
        // nor a write method.
        if (includeRead && includeWrite) {
            return propertyDescriptors;
        }
        List props = new ArrayList(propertyDescriptors.length);
        for (int i = 0; i < propertyDescriptors.length; i++) {
            PropertyDescriptor pd = propertyDescriptors[i];
            if ((includeRead && pd.getReadMethod() != null) || (includeWrite && pd.getWriteMethod() != null)) {
                props.add(pd);
            }
        }
        return (PropertyDescriptor[]) props.toArray(new PropertyDescriptor[props.size()]);
    }
}
