/*
 * Renders slides on a background worker thread into recorded vector pages and keeps three results
 * per slide: the page, a text highlighter and the filled shapes. Callers queue PageKey jobs.
 * process records the slide through the nested recorder, which sends text runs to a
 * TextIndexBuilder and shapes to a buffer. It then stores the three results under the object's
 * lock and notifies change listeners on the Swing event thread. setDocument clears everything and
 * swaps the render listener, so a job still running can tell that its document was replaced.
 */
package com.quaridor.viewer.util;

import com.quaridor.io.ReaderCache;
import com.quaridor.office.Document;
import com.quaridor.office.ElementHelper;
import com.quaridor.office.PageContext;
import com.quaridor.office.render.CachedShapeRenderer;
import com.quaridor.office.render.RenderListener;
import com.quaridor.ppt.logic.Slide;
import com.quaridor.util.Assert;
import com.quaridor.util.IndexedValue;
import com.quaridor.util.Lists;
import com.quaridor.vector.DrawCommandRecorder;
import com.quaridor.vector.Renderable;
import com.quaridor.vector.ShapeConsumer;
import com.quaridor.vector.ShapeFill;
import com.quaridor.vector.TextSink;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class PageRenderer extends QueueWorker {
  private final int dpi;
  private final CachedShapeRenderer slideRenderer = new CachedShapeRenderer();
  private final DrawCommandRecorder canvas = new VectorRecorder();
  private final EventListenerList listeners = new EventListenerList();

  /**
   * Three parallel lists indexed by slide index, guarded by this object's lock.
   */
  private final List pages = new ArrayList();
  private final List highlighters = new ArrayList();
  private final List shapes = new ArrayList();

  private RenderListener renderListener;
  /**
   * Scratch state for a single job, written by the VectorRecorder callbacks; process sets it at
   * the start and clears it after storing the results.
   */
  private TextIndexBuilder textCollector;
  /**
   * Fixed when the renderer is created and passed to every page context, so all slides see the
   * same time.
   */
  private Date timestamp = new Date();

  private List shapeBuffer;
  private Dimension size;

  public PageRenderer(int dpi) {
    this.dpi = dpi;
  }

  public synchronized void setDocument(final Document document) {
    // Pending jobs for the old document are dropped. A job already running finishes, but its
    // results are discarded because renderListener no longer matches.
    queue.clear();
    highlighters.clear();
    pages.clear();
    shapes.clear();
    if (document == null) {
      renderListener = null;
    } else {
      renderListener = new RenderListener() {
        {
          source = document;
        }
      };
    }
  }

  public synchronized ShapeFill[] getShapes(int index) {
    ShapeFill[] src = (ShapeFill[]) Lists.get(shapes, index);
    // Returns a copy of the array, so callers can reorder or replace its entries without touching
    // the stored array.
    return src == null ? null : src.clone();
  }

  public synchronized Highlighter getHighlighter(int index) {
    return (Highlighter) Lists.get(highlighters, index);
  }

  public synchronized Renderable getPage(int index) {
    return (Renderable) Lists.get(pages, index);
  }

  public void setSize(int width, int height) {
    size = new Dimension(width, height);
  }

  protected void process(Object job) throws IOException {
    PageKey key = (PageKey) job;
    final int slideIndex = key.getSlideIndex();

    // Jobs run one at a time on the worker thread, so a slide queued twice is rendered only once
    // while its document stays set.
    if (getPage(slideIndex) != null) {
      // Already rendered
      return;
    }

    Slide slide = key.getSlide();
    textCollector = new TextIndexBuilder();
    shapeBuffer = new ArrayList();

    canvas.setHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    canvas.setHint(RenderingHints.KEY_TEXT_ANTIALIASING,
      RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    Dimension pageSize = slide.getDocument().getPageSize();
    Rectangle bounds = new Rectangle(pageSize.width, pageSize.height);
    canvas.beginRecording(bounds,
      AffineTransform.getScaleInstance(0.125, 0.125));
    canvas.setHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
      RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

    // The context gets a page number offset by the document's first slide number; for example,
    // slideIndex 2 with a first number of 1 gives 3.
    int offset = slide.getDocument().getFirstSlideNumber();
    // The document's listener at the start; setDocument replaces it, which marks this job stale.
    RenderListener listener = renderListener;
    // The finally block makes endBatch run even if render throws; the exception then reaches
    // QueueWorker.handleError and nothing is stored.
    ReaderCache.beginBatch();
    try {
      PageContext context = ElementHelper.createContext(slide,
        slideIndex + offset, timestamp, TimeZone.getDefault());
      slideRenderer.render(canvas, bounds, slide, context, listener);
    } finally {
      ReaderCache.endBatch();
    }

    Renderable page = canvas.snapshot("Recording" + slideIndex);
    Highlighter highlighter = textCollector.build();
    // The three lists are updated under one lock so readers never see a page without its
    // highlighter or shapes. A slide of a document replaced meanwhile is dropped.
    synchronized (this) {
      if (listener != renderListener) {
        return;
      }
      Lists.set(pages, slideIndex, page);
      Lists.set(highlighters, slideIndex, highlighter);
      Lists.set(shapes, slideIndex, shapeBuffer.toArray(new ShapeFill[0]));
    }

    // If an earlier step threw, these stay set until the next job replaces them.
    textCollector = null;
    shapeBuffer = null;

    // Listeners are called on the event thread because fireStateChanged asserts it; slideIndex is
    // final so the Runnable can capture it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireStateChanged(slideIndex);
      }
    });

  }

  /**
   * Asserts that it runs on the Swing event thread, the same thread that fires events.
   */
  public void addChangeListener(ChangeListener l) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    listeners.add(ChangeListener.class, l);
  }

  protected void fireStateChanged(int pageIndex) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    Object[] list = listeners.getListenerList();
    PageChangeEvent event = null;
    // Walks the listener array backwards in type/listener pairs and creates the event lazily, so
    // none is built when no ChangeListener is registered.
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == ChangeListener.class) {
        if (event == null) {
          event = new PageChangeEvent(this, pageIndex);
        }
        ((ChangeListener) list[i + 1]).stateChanged(event);
      }
    }
  }

  /**
   * Drawing sink for the recording. Each filled shape goes to shapeBuffer, mapped by the current
   * transform, and each text run goes to textCollector. It depends on process having set both
   * fields first.
   */
  private class VectorRecorder extends DrawCommandRecorder
    implements TextSink, ShapeConsumer {
    public void accept(Shape shape, IndexedValue fillPaint) {
      shapeBuffer.add(
        new ShapeFill(getTransform().createTransformedShape(shape),
          fillPaint));
    }

    public void beginGroup() {
      // Marks the next run as the start of a paragraph, which build turns into a preceding
      // newline.
      textCollector.startParagraph();
    }

    public void drawText(String text, TextLayout layout, float x, float y) {
      textCollector.addRun(text, layout, x, y, getTransform());
    }

    public void endGroup() {
    }

    public void flush() {
    }
  }

}
