/*
 * Renders the current slide into an off-screen VolatileImage sized from the zoom and page size,
 * then paints that buffer with a drop shadow and a black border. The slide is centred, or shifted
 * by the scroll offsets when it is larger than the component. applyZoom must supply a page size
 * before sizes or zoom percentages are asked for, and setSlide renders and repaints at once. With
 * no slide set, the optional logo is drawn instead. getTransform uses the same placement as
 * painting, so overlay components can map slide coordinates onto the canvas.
 */
package com.quaridor.viewer;

import com.jgoodies.looks.common.ShadowPopup;
import com.quaridor.util.Assert;
import com.quaridor.vector.GraphicsTarget;
import com.quaridor.vector.ImageCanvas;
import com.quaridor.vector.Renderable;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.VectorGraphics;
import com.quaridor.io.ReaderCache;
import com.quaridor.viewer.util.ErrorReporter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.VolatileImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** Handles rendering of page images.
  */
class SlideCanvas extends JComponent implements TransformProvider {
    /**
     * Null when com.quaridor.viewer.Logo cannot be loaded or instantiated; an empty canvas then
     * paints only its background.
     */
    private static final Renderable LOGO = loadLogo();

    private Main mainWindow;

    /**
     * Width in pixels of 576 page units at 100% zoom; see getScaledSize.
     */
    private int baseSize;

    private VolatileImage buffer;
    private Renderable slide;
    /**
     * 0 means fit to the component; any other value is a percentage.
     */
    private int zoom;
    private Dimension pageSize;

    /**
     * Scroll positions in pixels, used only along an axis where the slide is larger than the
     * component.
     */
    private int offsetX, offsetY;

    private Image shadowImage;

    private static Renderable loadLogo() {
        try {
            Class clazz = Class.forName("com.quaridor.viewer.Logo");
            return (Renderable)clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public SlideCanvas(Main mainWindow, int baseSize) throws IOException {
        this.mainWindow = mainWindow;
        this.baseSize = baseSize;

        // The stream is closed in finally whether or not decoding succeeds.
        InputStream shadowIn = ShadowPopup.class.getResourceAsStream("shadow.png");
        try {
            shadowImage = ImageIO.read(shadowIn);
        } finally {
            shadowIn.close();
        }

        setLayout(new CanvasLayout());

        if (PlatformSupport.isNativeLookAndFeel()) {
            // Under the native look and feel the canvas is transparent and shows its parent;
            // otherwise it paints light grey.
            setOpaque(false);
        } else {
            setOpaque(true);
            setBackground(new Color(0xe0e0e0));
        }
    }

    public void setSlide(Renderable slide) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        this.slide = slide;
        renderSlide();
        repaint();
    }

    public void setOffsetX(int value) {
        offsetX = value;
        revalidateAndRepaint();
    }

    public void setOffsetY(int value) {
        offsetY = value;
        revalidateAndRepaint();
    }

    /**
     * Validating right away redoes the layout of child components for the new offset before the
     * repaint is queued.
     */
    private void revalidateAndRepaint() {
        invalidate();
        validate();
        repaint();
    }

    public int getOffsetY() {
        return offsetY;
    }

    public Dimension applyZoom(int zoom, Dimension pageSize) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        // Stores the zoom and page size, renders the buffer again at the new size and returns the
        // slide's on-screen size.
        this.zoom = zoom;
        this.pageSize = pageSize;
        renderSlide();
        return getScaledSize();
    }

    public int getZoomPercent() {
        // In fit mode (zoom 0) the effective percentage is computed. With baseSize 800, a page 720
        // units wide and a fitted width of 992, the 100% width is 800 × 720 / 576 = 1000, giving
        // 100 × 992 / 1000 = 99.
        return zoom == 0 ?
                (int)(100f * getScaledSize().width / (baseSize * pageSize.width / 576)) : zoom;
    }

    private Dimension getScaledSize() {
        // Fit mode keeps a 12-pixel margin on each side and the page's aspect ratio. For example,
        // a 1024×768 canvas and a 720×540 page leave 1000×744; the width becomes min(1000, 744 ×
        // 1.333) = 992 and the height min(744, 992 / 1.333) = 744.
        if (zoom == 0) {
            Dimension dim = getSize();
            dim.width -= 24;
            dim.height -= 24;
            double ratio = (double)pageSize.width / pageSize.height;
            dim.width = (int)Math.min(dim.width, dim.height * ratio);
            dim.height = (int)Math.min(dim.height, dim.width / ratio);
            return dim;
        } else {
            // A fixed zoom scales by zoom/100 and baseSize/576: zoom 100, baseSize 800 and a
            // 720×540 page give 1000×750.
            int width = zoom * baseSize * pageSize.width / 57600;
            int height = zoom * baseSize * pageSize.height / 57600;
            return new Dimension(width, height);
        }
    }

    public AffineTransform getTransform() {
        // Identity when there is no slide; otherwise it maps the slide's own bounds onto the
        // rectangle where paintComponent draws the buffer.
        return slide == null ?
                new AffineTransform() :
                ShapeUtils.fitTransform(slide.getBounds(), computeSlideBounds());
    }

    private Rectangle computeSlideBounds() {
        Dimension size = getSize();
        Dimension slideSize = getScaledSize();

        int width = slideSize.width;
        int height = slideSize.height;

        // A slide smaller than the component is centred. A larger one starts at the 12-pixel
        // margin, moved back by the scroll offset, and the same holds vertically.
        int x = (size.width - width) / 2;
        if (x < 0) {
            x = -offsetX + 12;
        }
        int y = (size.height - height) / 2;
        if (y < 0) {
            y = -offsetY + 12;
        }

        return new Rectangle(x, y, width, height);
    }

    public Dimension getMinimumSize() {
        // 100 by 75 pixels, a 4:3 shape.
        return new Dimension(100, (int)(100 * 0.75f));
    }

    public Dimension getPreferredSize() {
        // In fit mode the preferred size follows the current size, so no scrolling is asked for.
        // At a fixed zoom it is the scaled slide plus the 12-pixel margin on each side.
        if (zoom == 0) {
            return getSize();
        } else {
            Dimension dim = getScaledSize();
            dim.width += 24;
            dim.height += 24;
            return dim;
        }
    }

    protected void paintComponent(Graphics g) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        super.paintComponent(g);

        if (slide == null) {
            Graphics2D g2 = (Graphics2D)g.create();

            if (LOGO != null) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

                Rectangle2D bounds = LOGO.getBounds();
                double dr = bounds.getWidth() / bounds.getHeight();

                Dimension size = getSize();
                int width = (int)Math.min(size.width, size.height * dr);
                int height = (int)Math.min(size.height, size.width / dr);

                GraphicsTarget target = new GraphicsTarget(g2);
                target.paintWith(LOGO, new Rectangle((size.width - width) / 2,
                        (size.height - height) / 2, width, height));
            }
            g2.dispose();
        } else {
            Graphics2D g2 = (Graphics2D)g.create();
            Rectangle slideBounds = computeSlideBounds();
            int right = slideBounds.x + slideBounds.width;
            int bottom = slideBounds.y + slideBounds.height;
            // The shadow is built from five pieces of shadow.png, offset 5 pixels down and right:
            // the bottom-left end, the stretched bottom edge, the top end of the right edge, the
            // stretched right edge and the bottom-right corner.
            g2.drawImage(shadowImage,
                    slideBounds.x + 5, bottom, slideBounds.x + 10, bottom + 5,
                    0, 6, 5, 11, null);
            g2.drawImage(shadowImage,
                    slideBounds.x + 10, bottom, right, bottom + 5,
                    5, 6, 6, 11, null);
            g2.drawImage(shadowImage,
                    right, slideBounds.y + 5, right + 5, slideBounds.y + 10,
                    6, 0, 11, 5, null);
            g2.drawImage(shadowImage,
                    right, slideBounds.y + 10, right + 5, bottom,
                    6, 5, 11, 6, null);
            g2.drawImage(shadowImage,
                    right, bottom, right + 5, bottom + 5,
                    6, 6, 11, 11, null);
            // A restored buffer only needs its contents rendered again, and an incompatible one is
            // first recreated at the slide size. Drawing repeats while the contents are reported
            // lost. The loop relies on renderSlide, run from setSlide, having already created the
            // buffer.
            do {
                int valCode = buffer.validate(getGraphicsConfiguration());
                if (valCode == VolatileImage.IMAGE_RESTORED) {
                    // Contents need to be restored
                    renderSlide();
                } else if (valCode == VolatileImage.IMAGE_INCOMPATIBLE) {
                    // Buffer has to be recreated for this configuration
                    buffer = createVolatileImage(slideBounds.width, slideBounds.height);
                    renderSlide();  // restore contents
                }
                g2.drawImage(buffer, slideBounds.x, slideBounds.y, slideBounds.width, slideBounds.height, this);
            } while (buffer.contentsLost());
            // Paint a rectangle around the buffer contents.
            g2.setPaint(Color.black);
            // Width and height are reduced by one because drawRect covers one pixel more than its
            // size in each direction.
            g2.drawRect(slideBounds.x, slideBounds.y, slideBounds.width - 1, slideBounds.height - 1);
            g2.dispose();
        }
    }

    /**
     * Does nothing without a slide; otherwise draws it into the buffer at the scaled size, which
     * paintComponent then copies to the screen.
     */
    private void renderSlide() {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        if (slide == null) {
            return;
        }

        do {
            Dimension dim = getScaledSize();

            // The buffer is reused only while its size matches the scaled size and it stays
            // compatible with the current graphics configuration.
            if (buffer == null || buffer.getWidth() != dim.width ||
                    buffer.getHeight() != dim.height ||
                    buffer.validate(getGraphicsConfiguration()) ==
                            VolatileImage.IMAGE_INCOMPATIBLE) {
                buffer = createVolatileImage(dim.width, dim.height);
            }

            GraphicsTarget target = (GraphicsTarget)ShapeUtils.createGraphics(buffer, false);
            target.setMinStrokeWidth(1);
            VectorGraphics canvas = new ImageCanvas(target, mainWindow.getRenderHints());

            // Rendering holds the main window's lock and runs inside a ReaderCache batch; endBatch
            // sits in finally, so the batch is closed even when rendering throws.
            ReaderCache.beginBatch();
            try {
                try {
                    synchronized(mainWindow.getLock()) {
                        this.slide.render(canvas, new Rectangle(0, 0, dim.width, dim.height), false);
                    }
                } finally {
                    ReaderCache.endBatch();
                }
            } catch (Throwable e) {
                // Any failure, errors included, goes to ErrorReporter instead of propagating into
                // painting; the buffer keeps whatever was drawn.
                ErrorReporter.report(e);
            }

            // After the canvas is reset, the whole render repeats if the buffer's contents were
            // lost in the meantime.
            canvas.reset();
        } while (buffer.contentsLost());
    }
}
