/*
 * Draws a half-transparent yellow fill of a shape, scaled to the component's size, and hides
 * itself while no shape is set.
 */
package com.quaridor.viewer;

import com.quaridor.vector.ShapeUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

class HighlightOverlay extends JComponent implements BoundsProvider {
    private static final Composite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
    private static final Stroke defaultStroke = new BasicStroke();

    private Shape shape;

    public HighlightOverlay() {
        setOpaque(false);
        setVisible(false);
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        // A null shape hides the overlay, so paintComponent only runs while a shape is present.
        setVisible(shape != null);
        revalidate();
    }

    public Rectangle2D getShapeBounds() {
        if (shape == null) {
            return null;
        }
        return shape.getBounds2D();
    }

    protected void paintComponent(Graphics graphics) {
        // Works on a copy of the graphics so the transform and composite do not carry over to
        // other painting; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
        g.transform(ShapeUtils.fitTransform(getShapeBounds(), rect));
        g.setPaint(Color.yellow);
        g.setComposite(highlightComposite);
        g.fill(shape);
        g.dispose();
    }
}
