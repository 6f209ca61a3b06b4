/*
 * Shows the slides as a vertical column of 50-pixel rows, each with a slide number and a
 * thumbnail, and highlights the selected row. Thumbnails live in one image with a strip per slide.
 * setSlides creates it filled white, and a background QueueWorker paints a slide's strip whenever
 * the page renderer reports that page, then asks for a repaint. Scrolling the enclosing viewport
 * calls stateChanged, which queues every visible page the renderer does not yet hold. A click
 * selects a row and tells Main, and hovering shows that slide's note as a tooltip. Apart from the
 * worker, the methods assert they run on the event dispatch thread.
 */
package com.quaridor.viewer;

import com.quaridor.io.ReaderCache;
import com.quaridor.ppt.logic.Slide;
import com.quaridor.util.Assert;
import com.quaridor.vector.ImageCanvas;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.Renderable;
import com.quaridor.vector.VectorGraphics;
import com.quaridor.viewer.util.PageChangeEvent;
import com.quaridor.viewer.util.PageKey;
import com.quaridor.viewer.util.PageRenderer;
import com.quaridor.viewer.util.QueueWorker;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.BitSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SlideListPanel extends JComponent implements Scrollable, ChangeListener, MouseMotionListener, MouseListener, AncestorListener
{
    private static final Stroke thinStroke = new BasicStroke();
    private static final Stroke thickStroke = new BasicStroke(2f);
    private static final Color textColor = Color.black;
    private static final Color bgColor = new Color(0xbac0c8);
    private static final Color selectedBgColor = new Color(0xf0f6ff);
    private static final Color borderColor = Color.black;
    private static final Color selectedBorderColor = new Color(0xfff10c);
    private static final Color frameColor = ShapeUtils.blend(bgColor, Color.black, 0.3);
    private static final Color selectedFrameColor = ShapeUtils.blend(selectedBgColor, Color.black, 0.5);
    private static final Font labelFont = new Font("Arial", Font.PLAIN, 12);
    
    private Main main;
    /**
     * Holds Slide objects, cast at enqueue time; null until setSlides and again after clearSlides.
     */
    private List slides;
    /**
     * Indexed by row like slides; may be null, and a row past its end has no tooltip.
     */
    private String[] notes;
    /**
     * Added to a zero-based row index to form the number printed beside that row.
     */
    private int firstSlideNumber;
    /**
     * A value of -1 means no row is highlighted.
     */
    private int selectedIndex = -1;

    /**
     * Starts at 60x45 and is resized in place by setSlides to the slides' aspect ratio.
     */
    private Dimension thumbSize = new Dimension(60,45);
    // all thumbnails stacked vertically in one image
    private BufferedImage thumbnailImage;

    private BitSet loadedSlides = new BitSet();

    /**
     * Runs on the worker for each queued Integer page index and renders that page into its strip
     * of the shared thumbnail image.
     */
    private QueueWorker thumbnailPainter = new QueueWorker()
    {
        protected void process(Object o) throws IOException
        {
            // The field is read once, so a clearSlides on the event thread can only make later
            // pages skip, not swap the image mid-render; a null image means the slides were
            // cleared and the queued page is dropped.
            BufferedImage image = thumbnailImage;
            if (image == null)
            {
                return;
            }

            int index = ((Integer)o).intValue();
            Renderable slide = main.getPageRenderer().getPage(index);
            VectorGraphics v = new ImageCanvas(ShapeUtils.createGraphics(image, false), main.getRenderHints());
            // Strip for this page in the stacked image: with 45-pixel thumbnails, index 2 covers y
            // 90 to 134.
            Rectangle clip = new Rectangle(0, index * thumbSize.height, thumbSize.width, thumbSize.height);
            v.setClip(clip);
            // endBatch sits in finally so a failed render still closes the batch, and rendering
            // holds main's lock.
            ReaderCache.beginBatch();
            try
            {
                synchronized (main.getLock())
                {
                    slide.render(v, clip, false);
                }
            }
            finally
            {
                ReaderCache.endBatch();
            }
            v.reset();

            // The repaint runs on the event dispatch thread and covers the page's 50-pixel row up
            // to x 90, the right edge of a thumbnail at most 60 wide drawn from x 30. For example,
            // index 3 gives y 150.
            SwingUtilities.invokeLater(new RepaintTask(SlideListPanel.this, new Rectangle(0, index * 50, 90, 50)));
        }
    };

    /**
     * Registering with the page renderer delivers its PageChangeEvents to stateChanged, and the
     * ancestor listener hooks up the viewport once the panel is placed in one.
     */
    public SlideListPanel(Main main)
    {
        this.main = main;
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        setBackground(bgColor);
        setOpaque(true);
        main.getPageRenderer().addChangeListener(this);
        addMouseMotionListener(this);
        addMouseListener(this);
        addAncestorListener(this);
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseDragged(MouseEvent e) {}
    public void ancestorMoved(AncestorEvent event) {}
    public void ancestorRemoved(AncestorEvent event) {}

    /**
     * Once inside a JViewport, its scroll changes arrive in stateChanged as plain ChangeEvents.
     */
    public void ancestorAdded(AncestorEvent event)
    {
        if (getParent() instanceof JViewport)
        {
            ((JViewport)getParent()).addChangeListener(this);
        }
    }

    public void mouseMoved(MouseEvent mouseEvent)
    {
        // Rows are 50 pixels high, so y 130 maps to row 2.
        int index = mouseEvent.getY() / 50;
        if (notes == null)
        {
            setToolTipText(null);
        }
        else if (index >= notes.length || "".equals(notes[index]))
        {
            setToolTipText(null);
        }
        else
        {
            setToolTipText(notes[index].replace('\n', ' '));
        }
    }

    public void mouseClicked(MouseEvent mouseEvent)
    {
        int index = mouseEvent.getY() / 50;
        // The bounds check ignores clicks below the last row; the highlight is updated before Main
        // is told of the choice.
        if (slides != null && index >= 0 && index < slides.size())
        {
            selectSlide(index);
            main.chooseSlide(index);
        }
    }

    /**
     * Two sources arrive here: a PageChangeEvent means a page finished rendering, so its thumbnail
     * is queued; anything else is a viewport change.
     */
    public void stateChanged(ChangeEvent event)
    {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        if (event instanceof PageChangeEvent)
        {
            thumbnailPainter.enqueue(new Integer(((PageChangeEvent)event).getPageIndex()));
        }
        else if (slides != null)
        {
            // viewport changed: request pages that are visible but not yet rendered
            int[] range = visibleSlideRange(getVisibleRect());

            PageRenderer pr = main.getPageRenderer();
            // Holding the renderer's monitor keeps the missing-page check and the enqueue
            // together; pages are queued from the last visible row back to the first.
            synchronized (pr)
            {
                for (int i = range[1]; i >= range[0]; i--)
                {
                    if (pr.getPage(i) == null)
                    {
                        pr.enqueue(new PageKey(i, (Slide)slides.get(i)));
                    }
                }
            }
        }
    }

    public void clearSlides()
    {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        // With the image gone the worker drops any still-queued pages, and revalidate lets the
        // preferred height shrink to 1.
        thumbnailImage = null;
        slides = null;
        notes = null;
        loadedSlides.clear();
        revalidate();
    }

    public void setSlides(List slides, String[] notes, Dimension displaySize, int firstSlideNumber)
    {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        this.slides = slides;
        this.notes = notes;
        this.firstSlideNumber = firstSlideNumber;
        // The thumbnail keeps the display's aspect ratio inside 60x45; 16:9 gives 60x33, and 3:4
        // gives 33x44.
        double ratio = (double)displaySize.width / displaySize.height;
        thumbSize.width = (int)Math.min(60, 45 * ratio);
        thumbSize.height = (int)Math.min(45, thumbSize.width / ratio);
        // One image holds all thumbnails stacked, filled white until each slide is rendered; it is
        // at least one row high, as an image cannot be empty.
        thumbnailImage = new BufferedImage(thumbSize.width, thumbSize.height * Math.max(1, slides.size()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumbnailImage.createGraphics();
        g.setPaint(Color.white);
        g.fillRect(0, 0, thumbnailImage.getWidth(), thumbnailImage.getHeight());
        g.dispose();

        revalidate();
    }

    public void selectSlide(int index)
    {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        if (selectedIndex != index)
        {
            int oldIndex = selectedIndex;
            selectedIndex = index;

            // The new row is scrolled into view, then the old and new rows are repainted
            // synchronously so the highlight moves at once.
            scrollRectToVisible(new Rectangle(0, index * 50, 1, 50));

            int width = getSize().width;
            paintImmediately(0, oldIndex * 50, width, 50);
            paintImmediately(0, index * 50, width, 50);
        }
    }

    public Dimension getPreferredSize()
    {
        int size = slides != null ? slides.size() : 0;
        // Each slide takes a 50-pixel row in a 120-pixel column, and the height is at least 1 even
        // with no slides.
        return new Dimension(120, Math.max(1, size * 50));
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        // Whole rows that fit the view, but at least one row: a 230-pixel view scrolls by 200.
        return Math.max(50, 50 * (visibleRect.height / 50));
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return 50;
    }

    /**
     * Following the viewport's width avoids a horizontal scrollbar, while the height stays free so
     * the list scrolls vertically.
     */
    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }

    /**
     * Returns the first and last rows the clip touches, with the end clamped to the last slide; it
     * needs slides to be non-null. A clip at y 120 and 200 pixels high gives rows 2 to 6. When the
     * clip lies below the last row, or there are no slides, start exceeds end and the paint loops
     * draw nothing.
     */
    private int[] visibleSlideRange(Rectangle clip)
    {
        int start = clip.y / 50;
        int end = Math.min(slides.size() - 1, (clip.y + clip.height - 1) / 50);

        return new int[] {start, end};
    }

    protected void paintComponent(Graphics g)
    {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        // Drawing on a copy keeps the stroke, font and hints from leaking to other painting; the
        // copy is disposed on both return paths.
        Graphics2D g2 = (Graphics2D)g.create();
        Rectangle clip = g2.getClipBounds();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        g2.setFont(labelFont);
        g2.setPaint(getBackground());
        g2.fillRect(clip.x, clip.y, clip.width, clip.height);

        if (slides == null)
        {
            g2.dispose();
            return;
        }

        int[] range = visibleSlideRange(clip);

        // Centers the thumbnail in its row: a 45-pixel thumbnail gets 2 pixels above.
        int yPad = (50 - thumbSize.height) / 2;

        for (int i = range[0]; i <= range[1]; i++)
        {
            int y = i * 50;
            boolean selected = i == selectedIndex;
            if (selected)
            {
                g2.setPaint(selectedBgColor);
                g2.fillRect(clip.x, y, clip.width, 50);
            }
            g2.setStroke(thinStroke);
            g2.setColor(selected ? selectedFrameColor : frameColor);
            // The frame sits one pixel right and down of the thumbnail, so after the image is
            // drawn its right and bottom edges stay visible.
            g2.drawRect(31, y + yPad + 1, thumbSize.width, thumbSize.height);
            // Copies row i's strip of the stacked image into the row.
            g2.drawImage(thumbnailImage, 30, y + yPad, 30 + thumbSize.width, y + yPad + thumbSize.height, 0, i * thumbSize.height, thumbSize.width, (i + 1) * thumbSize.height, null);
            g2.setStroke(selected ? thickStroke : thinStroke);
            g2.setColor(selected ? selectedBorderColor : borderColor);
            // For the selected row the 2-pixel border is moved in by one pixel and made one pixel
            // smaller.
            int fudge = selected ? 1 : 0;
            g2.drawRect(30 + fudge, y + yPad + fudge, thumbSize.width - fudge, thumbSize.height - fudge);
        }

        // Only the number labels are antialiased; thumbnails and borders above are drawn without
        // it.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (int i = range[0]; i <= range[1]; i++)
        {
            int y = i * 50;
            String n = String.valueOf(firstSlideNumber + i);
            g2.setPaint(textColor);
            // Numbers are right-aligned to x 24 with their baseline at the thumbnail's bottom
            // edge.
            g2.drawString(n, 24 - g2.getFontMetrics().stringWidth(n), y + yPad + thumbSize.height);
        }

        g2.dispose();
    }
}
