package com.quaridor.viewer;

import java.awt.Component;
import java.awt.Container;

/**
 * Visits a component and everything it contains, parents before children.
 */
abstract class ComponentWalker {
    public abstract void visit(Component in);

    /**
     * Recursive and depth first: a child's whole subtree is visited before the next sibling.
     */
    public void walk(Component in) {
        visit(in);
        if (in instanceof Container) {
            Component[] children = ((Container)in).getComponents();
            for (int i = 0; i < children.length; i++) {
                walk(children[i]);
            }
        }
    }
}
