/*
 * Renders a string once into an ARGB image, drawing the glyphs in the foreground color over a
 * one-pixel ring in the outline color, then paints that image centred in the component. renderText
 * must run before anything appears. It reads the foreground color at the moment it is called, so a
 * later color change needs another renderText call.
 */
package com.quaridor.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class OutlinedText extends JComponent {
    private Font font;
    private Color outlineColor;
    private BufferedImage image;

    public OutlinedText(Font font, Color outlineColor) {
        this.font = font;
        this.outlineColor = outlineColor;
        setOpaque(false);
    }

    public void renderText(String text) {
        // Measures the glyphs with no scaling, no antialiasing and no fractional metrics.
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
        GlyphVector glyphs = font.createGlyphVector(frc, text);
        Rectangle bounds = glyphs.getPixelBounds(frc, 0, 0);
        // Adds two pixels to each side for the one-pixel outline margin, and every draw adds 1 to
        // -bounds.x and -bounds.y to match. For example, bounds x=0, y=-10, width 40, height 12
        // give a 42 by 14 image with the main glyphs drawn at (1, 11).
        image = new BufferedImage(bounds.width + 2, bounds.height + 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // outline: the glyphs shifted by one pixel in every direction
        g.setPaint(outlineColor);
        g.drawGlyphVector(glyphs, -bounds.x - 1 + 1, -bounds.y - 1 + 1);
        g.drawGlyphVector(glyphs, -bounds.x - 1 + 1, -bounds.y + 0 + 1);
        g.drawGlyphVector(glyphs, -bounds.x - 1 + 1, -bounds.y + 1 + 1);
        g.drawGlyphVector(glyphs, -bounds.x + 0 + 1, -bounds.y - 1 + 1);
        g.drawGlyphVector(glyphs, -bounds.x + 0 + 1, -bounds.y + 1 + 1);
        g.drawGlyphVector(glyphs, -bounds.x + 1 + 1, -bounds.y - 1 + 1);
        g.drawGlyphVector(glyphs, -bounds.x + 1 + 1, -bounds.y + 0 + 1);
        g.drawGlyphVector(glyphs, -bounds.x + 1 + 1, -bounds.y + 1 + 1);
        // Drawn last so the fill color covers the inner edge of the outline.
        g.setPaint(getForeground());
        g.drawGlyphVector(glyphs, -bounds.x + 0 + 1, -bounds.y + 0 + 1);
        g.dispose();
        revalidate();
    }

    public Dimension getPreferredSize() {
        if (image == null) {
            return super.getPreferredSize();
        }
        return new Dimension(image.getWidth(), image.getHeight());
    }

    public Dimension getMaximumSize() {
        Dimension size = getPreferredSize();
        // Width stays at the image's width, while the height may stretch without limit.
        size.height = Integer.MAX_VALUE;
        return size;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Dimension size = getSize();
        // Nothing is drawn until renderText has made the image.
        if (image != null) {
            g.drawImage(image, (size.width - image.getWidth()) / 2, (size.height - image.getHeight()) / 2, null);
        }
    }
}
