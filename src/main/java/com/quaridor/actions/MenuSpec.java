/*
 * Menu tree: items holds command strings, null separators or nested MenuSpecs.
 */
package com.quaridor.actions;

import java.util.List;

public class MenuSpec {
    public String name;
    public List items;
}
