package com.quaridor.office;

/**
 * Child node exposing its page region. resolveProperties gives it the alternate property set.
 */
public interface Presentation extends ChildNode {
    Layout getPageRegion();
}
