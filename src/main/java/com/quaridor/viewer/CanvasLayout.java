package com.quaridor.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Places each child that knows its bounds in slide coordinates over that area of the slide, through
 * the container's slide transform.
 */
class CanvasLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Preferred size is the current size, so layout never asks the parent to grow.
        return parent.getSize();
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension();
    }

    public void layoutContainer(Container parent) {
        // The parent must provide the slide transform, or this cast fails.
        AffineTransform transform = ((TransformProvider)parent).getTransform();
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof BoundsProvider) {
                // A child without a shape (no highlight yet) takes no room.
                Rectangle2D bounds = ((BoundsProvider)children[i]).getShapeBounds();
                // getBounds rounds outward to whole pixels, so a child covers at least its
                // transformed area.
                children[i].setBounds(bounds == null ? new Rectangle() : transform.createTransformedShape(bounds).getBounds());
            }
        }
    }
}
