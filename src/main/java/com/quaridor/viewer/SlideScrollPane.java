/*
 * Shows one slide at a time in a SlideCanvas with its own scroll bars. The vertical bar spans the
 * whole presentation at verticalStep units per slide, so moving it selects a slide and, while
 * dragging, shows a notes tip in the glass pane; the horizontal bar scrolls a wide slide.
 * setSlides queues every page with the PageRenderer, and stateChanged installs a page and its
 * hotspots once the current one is rendered. The updating flag makes the scroll listeners ignore
 * events fired while the code sets the bars. search walks matches slide by slide with wrap-around
 * and marks one on the highlight overlay.
 */
package com.quaridor.viewer;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.quaridor.util.Assert;
import com.quaridor.vector.Renderable;
import com.quaridor.vector.ShapeFill;
import com.quaridor.ppt.logic.Slide;
import com.quaridor.viewer.util.PageChangeEvent;
import com.quaridor.viewer.util.PageKey;
import com.quaridor.viewer.util.PageRenderer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SlideScrollPane extends JPanel implements ChangeListener {
    private Main main;

    private int baseSize;
    private int zoom;
    /**
     * layoutSize is the on-screen slide size last returned by applyZoom.
     */
    private Dimension pageSize, layoutSize;

    private SlideCanvas slideView;
    private JScrollBar verticalScrollBar;
    private JScrollBar horizontalScrollBar;
    private SlideNotesLabel pageTip;

    private List slides;
    private int currentIndex;
    /**
     * Vertical scroll units per slide: 1 when the slide fits in height, otherwise the zoomed
     * page's extra height beyond the view.
     */
    private int verticalStep;
    /**
     * True while the code changes bar ranges or values, so the adjustment listeners return early.
     */
    private boolean updating;

    private Timer showTipTimer;

    private HighlightOverlay highlightLayer = new HighlightOverlay();
    /**
     * Search cursor: the slide whose matches are held in matches, and the index of the marked
     * match among them.
     */
    private int lastSearchSlide;
    private String searchText;
    private boolean matchCase;
    private Shape[] matches;
    private int matchIndex;
    /**
     * Slide whose notes the tip shows, or -1 when no tip has been positioned.
     */
    private int hoverSlide = -1;

    public SlideScrollPane(Main mainWindow, int baseSize) throws IOException {
        this.main = mainWindow;
        this.baseSize = baseSize;

        // The tip is added to the frame's glass pane so it can float over the scroll bar.
        pageTip = new SlideNotesLabel(mainWindow);
        pageTip.setVisible(false);
        ((JPanel)mainWindow.getFrame().getGlassPane()).add(pageTip);

        // Registers for page-rendered events, handled in stateChanged.
        mainWindow.getPageRenderer().addChangeListener(this);
        slideView = new SlideCanvas(mainWindow, baseSize);
        slideView.add(highlightLayer);

        // A resize and a hierarchy change both recompute the canvas zoom and the bar ranges.
        slideView.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                updateLayout();
            }
        });
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                updateLayout();
            }
        });

        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
        verticalScrollBar.setEnabled(false);
        verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                Assert.assertTrue(SwingUtilities.isEventDispatchThread());
                if (updating) {
                    return;
                }

                // Each slide owns verticalStep units: with a step of 300, a value of 950 is slide
                // 3, 50 pixels down.
                int slideIndex = e.getValue() / verticalStep;

                // While the thumb is dragged only the tip follows it; the slide changes on
                // release.
                if (verticalScrollBar.getValueIsAdjusting()) {
                    updateHoverTip(slideIndex);
                    showTipTimer.start();
                } else {
                    showTipTimer.stop();
                    pageTip.setVisible(false);
                    updateHoverTip(-1);

                    if (verticalStep != 1) {
                        // Snap the vertical offset within the slide to steps of 20
                        int remainder = (e.getValue() - slideIndex * verticalStep) % 20;
                        slideView.setOffsetY(e.getValue() % verticalStep - remainder);
                    }

                    // Skips choosing the slide that is already shown.
                    if (slideIndex != currentIndex) {
                        mainWindow.chooseSlide(slideIndex);
                    }
                }
            }
        });
        // Fires once, 100 ms after the drag starts, and shows the tip only if the drag is still
        // going on, so a short click does not flash it.
        showTipTimer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pageTip.setVisible(verticalScrollBar.getValueIsAdjusting());
            }
        });
        showTipTimer.setRepeats(false);

        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        horizontalScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (updating) {
                    return;
                }

                // Horizontal scrolling takes effect only once dragging ends.
                if (!e.getValueIsAdjusting()) {
                    slideView.setOffsetX(e.getValue());
                }
            }
        });

        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Each wheel notch moves one slide, forward for positive rotation; the index is
                // not range-checked here.
                mainWindow.chooseSlide(currentIndex + e.getWheelRotation());
            }
        });

        // The canvas takes all free space; the vertical bar sits at its right and the horizontal
        // bar below it, each at its preferred size.
        FormLayout layout = new FormLayout(
                "fill:d:grow,p",
                "fill:d:grow,p");
        PanelBuilder builder = new PanelBuilder(layout, this);
        CellConstraints cc = new CellConstraints();
        builder.add(slideView, cc.xy(1, 1));
        builder.add(verticalScrollBar, cc.xy(2, 1));
        builder.add(horizontalScrollBar, cc.xy(1, 2));
    }

    public void stateChanged(ChangeEvent e) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        int index = ((PageChangeEvent)e).getPageIndex();
        // Events for any other page are ignored here.
        if (index == currentIndex) {
            Renderable slide = main.getPageRenderer().getPage(index);
            slideView.setSlide(slide);
            setHighlights(main.getPageRenderer().getShapes(currentIndex));
            highlightLayer.setShape(null);
            // Clearing searchText makes the next search start over.
            searchText = null;
            // Ends the wait cursor set by setSlides.
            main.getFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

    public void reset() {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        slideView.setSlide(null);
        setHighlights(null);
        highlightLayer.setShape(null);
        searchText = null;

        // Setting ranges fires adjustment events; the flag stops them from changing slides or
        // offsets.
        updating = true;
        setScrollBarState(verticalScrollBar, true);
        setScrollBarState(horizontalScrollBar, PlatformSupport.isNativeLookAndFeel());
        updating = false;

        slides = null;
    }

    /**
     * A range of 0 to 1 with a visible amount of 1 leaves nothing to scroll.
     */
    private static void setScrollBarState(JScrollBar scrollBar, boolean visible) {
        scrollBar.setVisible(visible);
        scrollBar.setEnabled(false);
        scrollBar.setMinimum(0);
        scrollBar.setMaximum(1);
        scrollBar.setVisibleAmount(1);
    }

    public void setSlides(List slides, String[] slideTitles, Dimension size, int firstSlideNumber) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        this.slides = slides;
        this.pageSize = size;
        this.currentIndex = 0;

        // Runs before pages are queued, so the renderer already has the display size.
        updateLayout();

        if (slides != null) {
            int count = slides.size();
            PageRenderer renderer = main.getPageRenderer();

            setHighlights(null);
            main.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // The current slide is queued first so it appears before the other thumbnails; an
            // empty presentation has none.
            if (currentIndex < count) {
                renderer.enqueueFirst(createPageKey(currentIndex));
            }
            // Every page is queued, the current one included.
            for (int i = 0; i < count; i++) {
                renderer.enqueue(createPageKey(i));
            }
        }

        // The tip's notes are replaced even when slides is null.
        pageTip.setNotes(slideTitles, firstSlideNumber);
    }

    public int getZoomPercent() {
        return slideView.getZoomPercent();
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int percent) {
        // 0 selects fit-to-window.
        zoom = percent;
        updateLayout();
    }

    public void goToSlide(int index) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        highlightLayer.setShape(null);
        currentIndex = index;
        PageRenderer renderer = main.getPageRenderer();
        Renderable slide = renderer.getPage(index);

        // A page that has not been rendered yet is queued ahead of the rest; the canvas shows the
        // logo until stateChanged installs the page.
        if (slide == null) {
            renderer.enqueueFirst(createPageKey(index));
        } else {
            main.getFrame().setCursor(Cursor.getDefaultCursor());
        }

        slideView.setSlide(slide);
        setHighlights(renderer.getShapes(index));
        // Keeps the in-slide offset. Because updating is false, the vertical listener runs, but
        // value / verticalStep equals index, so it does not choose the slide again.
        verticalScrollBar.setValue(index * verticalStep + slideView.getOffsetY());
    }

    private PageKey createPageKey(int i) {
        // Items of the slides list must be Slide instances.
        return new PageKey(i, (Slide)slides.get(i));
    }

    private void updateLayout() {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        if (slides != null) {
            updating = true;
            layoutSize = slideView.applyZoom(zoom, pageSize);
            // The renderer is given the on-screen slide size.
            main.getPageRenderer().setSize(layoutSize.width, layoutSize.height);

            Dimension size = slideView.getSize();
            Dimension preferred = slideView.getPreferredSize();

            if (layoutSize.width > size.width) {
                horizontalScrollBar.setMinimum(0);
                // The thumb covers the visible width out of the preferred width, which includes
                // the 24-pixel margin; the position resets to the left edge.
                horizontalScrollBar.setMaximum(preferred.width);
                horizontalScrollBar.setVisibleAmount(size.width);
                horizontalScrollBar.setUnitIncrement(20);
                horizontalScrollBar.setBlockIncrement(size.width);
                horizontalScrollBar.setValue(0);
                slideView.setOffsetX(0);
                horizontalScrollBar.setEnabled(true);
                horizontalScrollBar.setVisible(true);
            } else {
                setScrollBarState(horizontalScrollBar, PlatformSupport.isNativeLookAndFeel());
            }

            if (layoutSize.height > size.height) {
                // Example: 5 slides, a visible height of 600 and a preferred height of 900 give a
                // step of 300 and a maximum of 4 × 300 + 899 = 2099. With a visible amount of 600,
                // values run from 0 to 1499, so the last slide covers 1200 to 1499.
                verticalStep = preferred.height - size.height;
                verticalScrollBar.setMinimum(0);
                verticalScrollBar.setMaximum(
                        (slides.size() - 1) * verticalStep + preferred.height - 1);
                verticalScrollBar.setUnitIncrement(20);
                verticalScrollBar.setBlockIncrement(verticalStep);
                verticalScrollBar.setVisibleAmount(size.height);
                verticalScrollBar.setValue(currentIndex * verticalStep);
                slideView.setOffsetY(0);
                verticalScrollBar.setEnabled(true);
            } else {
                // When the slide fits, each slide is one unit: the range is 0 to the slide count
                // with a visible amount of 1, and the value is the slide index. The bar is enabled
                // only when there is more than one slide.
                verticalStep = 1;
                verticalScrollBar.setMinimum(0);
                verticalScrollBar.setMaximum(slides.size());
                verticalScrollBar.setUnitIncrement(1);
                verticalScrollBar.setBlockIncrement(1);
                verticalScrollBar.setVisibleAmount(1);
                verticalScrollBar.setValue(currentIndex);
                slideView.setOffsetY(0);
                verticalScrollBar.setEnabled(slides.size() > 1);
            }

            updating = false;
            slideView.repaint();
        }
    }

    private void updateHoverTip(int slideIndex) {
        if (hoverSlide == slideIndex) {
            return;
        }

        JPanel glassPane = (JPanel)main.getFrame().getGlassPane();
        if (slideIndex >= 0) {
            // The tip is placed only when it first appears, so it stays put while its text changes
            // during a drag. It goes 20 pixels left of the bar, at the thumb's relative height
            // within the bar minus 15-pixel margins, centred on the tip's height, then converted
            // to glass-pane coordinates.
            if (hoverSlide == -1) {
                float pos = verticalScrollBar.getValue() + 0.5f;
                pos -= verticalScrollBar.getMinimum();
                pos /= verticalScrollBar.getMaximum() - verticalScrollBar.getMinimum();
                int hMargin = 15;
                Point p = new Point(-20 - pageTip.getWidth(),
                        (int)(pos * (verticalScrollBar.getHeight() - 2 * hMargin)) + hMargin - pageTip.getHeight() / 2);
                p = SwingUtilities.convertPoint(verticalScrollBar, p, glassPane);
                pageTip.setLocation(p.x, p.y);
            }

            pageTip.showSlideText(slideIndex);
        }
        hoverSlide = slideIndex;
    }

    private void setHighlights(ShapeFill[] shapes) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        // removeAll also drops the overlay, which is added back first; at index 0, Swing paints it
        // above the hotspots.
        slideView.removeAll();
        slideView.add(highlightLayer);

        if (shapes != null) {
            for (int j = 0, jn = shapes.length; j < jn; j++) {
                slideView.add(new HotspotComponent(main, shapes[j]));
            }
        }

        // Lays out the new hotspot components at once.
        slideView.validate();
    }

    public boolean search(String text, int dir) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());

        // dir 2 searches backwards, dir 0 starts a new search on the current slide
        boolean nextDir = dir != 2;
        // A new search also starts when the text has changed or the current slide differs from the
        // last one searched; otherwise the cursor steps one match in the chosen direction.
        if (dir == 0 ||
                !text.equals(searchText) ||
                currentIndex != lastSearchSlide) {
            matchIndex = 0;
            matches = null;
            lastSearchSlide = currentIndex;
            searchText = text;
            // The match-case setting is read only when a new search starts.
            matchCase = main.getActions().isSelected("matchCase");
        } else {
            matchIndex += nextDir ? 1 : -1;
        }

        highlightLayer.setShape(null);
        // An empty or null query clears the mark and counts as found.
        if (searchText == null || searchText.length() == 0) {
            return true;
        }

        int tries = 0;
        for (;;) {
            // Null matches means lastSearchSlide has not been searched yet; it is searched without
            // counting a try. An exhausted list moves to the neighbouring slide with wrap-around:
            // going backwards from slide 0 of 5 gives (0 − 1 + 5) % 5 = 4. After more moves than
            // there are slides without a match, the search returns false.
            if (matches == null || matchIndex < 0 || matchIndex >= matches.length) {
                if (matches != null) {
                    if (++tries > slides.size()) {
                        return false;
                    }
                    lastSearchSlide = (lastSearchSlide + (nextDir ? 1 : -1) + slides.size()) % slides.size();
                }
                matches = main.getPageRenderer().getHighlighter(lastSearchSlide).highlight(searchText, matchCase);
                // Backward searches start at the last match; an empty list leaves the index out of
                // range, which sends the loop on to the next slide.
                matchIndex = nextDir ? 0 : matches.length - 1;
            } else {
                break;
            }
        }

        // Moves to the slide that holds the match before marking it.
        if (currentIndex != lastSearchSlide) {
            main.chooseSlide(lastSearchSlide);
        }
        highlightLayer.setShape(matches[matchIndex]);

        return true;
    }
}
