/*
 * Renders a page by replaying a cached recording of its background and of the master drawing's
 * shapes up to the first shape with text, then drawing every later shape directly. render keeps
 * per-call state in fields: the target graphics, the page, the context, the listener and the
 * document's fill sources. On a cache miss it swaps the target for a recorder, draws in phase 1
 * until a shape with text throws the shared abort signal, and stores the snapshot under a key.
 * Phase 2 then draws the master drawing from its first text shape onward, and phase 0 draws the
 * page's own drawing. renderObject turns one element into transformed paths, fills, strokes, text
 * and click areas.
 */
package com.quaridor.office.render;

import com.quaridor.office.Element;
import com.quaridor.office.ElementHelper;
import com.quaridor.office.ColorScheme;
import com.quaridor.office.FillSource;
import com.quaridor.office.SlidePage;
import com.quaridor.office.PageContext;
import com.quaridor.office.ParentElement;
import com.quaridor.office.Notes;
import com.quaridor.office.PageNode;
import com.quaridor.office.ShapeProperties;
import com.quaridor.io.IOExceptionWrapper;
import com.quaridor.util.Assert;
import com.quaridor.util.Debug;
import com.quaridor.util.IndexedValue;
import com.quaridor.vector.DrawCommandRecorder;
import com.quaridor.vector.Renderable;
import com.quaridor.vector.ShapeConsumer;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.VectorGraphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/**
 * Draws a page while keeping, per background, master drawing and colour scheme, a recording of
 * the leading shapes that have no text, so later renders replay it.
 */
public class CachedShapeRenderer extends BaseRenderer {

  // thrown while recording to stop at the first shape that has text:

  private static final RecordingAborted abortSignal =
    new RecordingAborted();

  /**
   * Used for the background so its rectangle is drawn without an extra transform.
   */
  private static final AffineTransform identityTransform =
    new AffineTransform();

  /**
   * Drawing target of renderObject; during recording it is the recorder, and it is put back
   * afterwards.
   */
  private VectorGraphics target;
  /**
   * Non-null only when the graphics also accepts shapes; it then receives the click-action areas
   * of elements.
   */
  private ShapeConsumer shapeTarget;
  private PageNode page;
  private PageContext shapeContext;
  /**
   * Listener for the current call; its source must be the page's document, and it holds the shape
   * cache and the text cache.
   */
  private RenderListener cache;

  /**
   * The document's fill sources; property 390 values index into this list.
   */
  private List shapes;

  // per-path fill and stroke flags:

  private BitSet fillFlags = new BitSet();
  /**
   * Both bit sets are passed to TextBounds.computeSegments for each element, and bit i is then
   * read to decide whether path i is filled or stroked.
   */
  private BitSet strokeFlags = new BitSet();

  // reused for each shape:

  private Point2D anchorPoint = new Point2D.Double();
  /**
   * Reused property set; its context is changed to the colour scheme, the background and then each
   * element in turn.
   */
  private ShapeProperties attributes = new ShapeProperties();
  /**
   * A new painter is made on every render call, over the listener's text cache.
   */
  private TextPainter textPainter;

  // 1: recording the cached shapes, 2: cached layer shapes from the
  // first one with text on, 0: the page's own shapes

  private int phase;
  /**
   * Stays true once any element in the current pass has text; only renderWithPhase resets it, so
   * all later shapes of the pass count as after text.
   */
  private boolean textSeen;

  /**
   * Used only as a control-flow signal; one shared instance is thrown, and render catches it.
   */
  private static final class RecordingAborted extends RuntimeException {
  }

  /**
   * Joins the background id, the master drawing's shape id when present, and the slide id in hex;
   * for example ids 12, 40 and slide 255 give "12_40_ff", or "12_ff" without a master drawing.
   */
  private final static String cacheKey(Element background,
    ParentElement masterDrawing, ColorScheme colorScheme) {
    final StringBuffer buf = new StringBuffer();
    buf.append(background.getShapeId()).append("_");
    if (masterDrawing != null) {
      buf.append(masterDrawing.getShape().getShapeId()).append("_");
    }
    buf.append(Integer.toHexString(colorScheme.getPage().getSlideId()));
    return buf.toString();
  }

  /**
   * Renders the page into the given area; the shapes before the first
   * one with text are drawn from a recording kept in the listener.
   */

  public void render(VectorGraphics g, Rectangle2D r,
    PageNode page, PageContext context,
    RenderListener listener) throws IOException {

    // Cache keys are built from ids, so a listener is only used with the document it was made for.
    if (page.getDocument() != listener.source) {
      throw new IllegalArgumentException("Cache is for another presentation");
    }

    this.target = g;
    this.shapeTarget = g instanceof ShapeConsumer?
      (ShapeConsumer)g : null;
    this.page = page;
    this.shapeContext = context;
    this.cache = listener;
    this.shapes = page.getDocument().getFillSources();
    this.textPainter = new TextPainter(listener.textCache);

    // The slide rectangle is the page size at the origin; fitTransform maps it onto the requested
    // area r.
    final Rectangle slideRect = new Rectangle(page.getDocument().getPageSize());
    // Paired with the restore in the finally block.
    g.save();
    g.setTransform(ShapeUtils.fitTransform(slideRect, r));

    final Element background = ElementHelper.resolveBackground(page);
    final ParentElement masterDrawing = ElementHelper.getInheritedDrawing(page);
    final ColorScheme colorScheme = ElementHelper.resolveColorScheme(page);
    // The colour scheme goes in first and the background second, so the background's context is the
    // one in effect.
    attributes.setContext(colorScheme);
    attributes.setContext(background);

    try {
      String key = cacheKey(background, masterDrawing, colorScheme);
      Renderable extra = (Renderable)listener.shapeCache.get(key);
      if (extra == null) {
        DrawCommandRecorder cmdRec = new DrawCommandRecorder();
        // The recording covers the slide rectangle and uses the font transform of the real
        // graphics.
        cmdRec.beginRecording(slideRect, g.getFontRenderContext().getTransform());
        Assert.assertEquals(1, background.getShapeType());

        // redirect drawing into the recorder:

        final VectorGraphics savedTg = g;
        // From here renderObject draws into the recorder instead of the caller's graphics.
        this.target = cmdRec;
        try {
          // The background covers the whole slide with unit scale and no rotation.
          renderObject(background, slideRect,
            identityTransform, 1, 1, 0);
          if (masterDrawing != null) {
            // Phase 1 stops at the first master shape with text by throwing from renderObject.
            renderWithPhase(masterDrawing, 1);
          }
        }
        catch (RecordingAborted ex) {

          // the remaining shapes are drawn after the recording

        }
        finally {
          // Restored on every exit from the recording, including exceptions other than the abort.
          this.target = savedTg;
        }
        // The snapshot holds whatever was drawn before the abort, and that is what later calls
        // replay.
        extra = cmdRec.snapshot(key);
        listener.shapeCache.put(key, extra);
      }
      if (page.getDocument().getSlides().size() == 1) {

        // draw directly when the presentation has a single slide:

        extra.render(g, slideRect);
      }
      else {
        g.paintWith(extra, slideRect);
      }
      if (masterDrawing != null) {
        // Phase 2 draws the master drawing's shapes from the first one with text onward, the ones the
        // recording left out.
        renderWithPhase(masterDrawing, 2);
      }
      renderWithPhase(
        page.getDrawing(), 0);
    }
    catch (IOExceptionWrapper wrapper) {
      // IOExceptionWrapper carries an IOException out of renderBounds through renderObject, which
      // declares no checked exceptions; it is unwrapped here.
      throw (IOException)wrapper.getCause();
    }
    finally {
      // Also run when an exception escapes, so the caller's graphics state is restored.
      g.restore();
    }
  }

  /**
   * Sets the phase and clears textSeen before drawing the parent's children.
   */
  private final void renderWithPhase(ParentElement parent, int phase) {
    this.phase = phase;
    textSeen = false;
    render(parent);
  }

  public void renderObject(Element element, Rectangle r, AffineTransform xf,
    double scaleX, double scaleY, double angle) {

    attributes.setContext(element);

    textSeen = textSeen || ElementHelper.hasText(element);

    // Phases 1 and 2 split the master drawing at its first shape with text, so each master shape
    // is drawn once, either from the recording or here.
    switch (this.phase) {
      case 1:
        if (textSeen) {
          throw abortSignal;
        }
        break;
      case 2:
        if (!textSeen) {
          return;
        }
        break;
      default:
        break;
    }

    // The visibility check comes after the phase check, so a hidden shape with text still ends the
    // recorded part.
    boolean visible = !element.isHidden() &&
      ElementHelper.isRenderable(element);
    if (!visible) {
      return;
    }

    // tiled images are handled as a special case:

    if (element.isBackground() &&
      (attributes.getInt(384) == 3) && attributes.getInt(390) != 0 &&
      ElementHelper.isImageFill(
      (FillSource)shapes.get(attributes.getInt(390)))
    ) {
      // Taken only for a background whose property 384 is 3 and whose fill source at index 390
      // (non-zero) is an image; the tiled image is scaled to r and drawn with its filter, and
      // nothing else is drawn.
      ImageFilterPair tiled = FillFactory.createTiledImage(attributes, shapes);
      Dimension tSize = tiled.getImage().getDimension();
      Rectangle drawnRect = new Rectangle(tSize.width, tSize.height);
      target.drawImage(
        tiled.getImage(), ShapeUtils.fitTransform(drawnRect, r), tiled.getFilter());
      return;
    }

    // The centre of r, mapped through xf, becomes the pivot for rotation and flipping.
    anchorPoint.setLocation(r.getCenterX(), r.getCenterY());
    xf.transform(anchorPoint, anchorPoint);
    int shapeType = element.getShapeType(); // needed by lots of methods

    AlphaComposite fillAlpha =
      FillFactory.createComposite(attributes);

    AlphaComposite strokeAlpha =
      FillFactory.createAlphaComposite(attributes, 449);

    Stroke stroke = StrokeFactory.createStroke(attributes);

    // rotated or flipped shapes with a transparent fill are filled
    // under the rotation:

    final boolean doMirror = !((angle == 0 && !(scaleX < 0) && !(scaleY < 0))
      || !FillFactory.hasTransparency(attributes));

    // The relative aspect feeds the segment interval here and later the text layout for property
    // 241.
    double relativeAspect = TextBounds.relativeAspect(
      r, scaleX, scaleY);
    ThresholdScaler segBounds =
      TextBounds.interval(attributes, relativeAspect);
    Rectangle2D bounds = TextBounds.textBounds(attributes, segBounds);

    // "centered" rectangle about which the shape is scaled and flipped:

    Rectangle2D centered = TextBounds.centeredRect(
      anchorPoint, r, scaleX, scaleY);
    // xf2 maps the text bounds onto the centered rectangle; xf3 rotates by the angle in degrees
    // about the anchor and then applies any flips.
    AffineTransform xf2 = ShapeUtils.fitTransform(bounds, centered);
    AffineTransform xf3 = AffineTransform.getRotateInstance(
      Math.toRadians(angle), anchorPoint.getX(), anchorPoint.getY());
    ShapeUtils.flipTransform(xf3, centered, scaleX < 0, scaleY < 0);

    AffineTransform xf4 = new AffineTransform(xf2);
    // preConcatenate makes xf4 apply xf2 first and then xf3.
    xf4.preConcatenate(xf3);

    List pathShapes = TextBounds.computeSegments(
      attributes, segBounds, shapeType, fillFlags, strokeFlags);
    // When property 241 is set, the whole path list is replaced by the single shape that the text
    // painter lays out.
    if (attributes.getBoolean(241)) {
      pathShapes = Collections.singletonList(
        textPainter.layoutShape(attributes, relativeAspect, pathShapes));
    }

    // For this shaded case there must be exactly one path; the shaded result comes back in target
    // space, is mapped back through the inverse of xf4, and is then filled but not stroked.
    if (fillFlags.get(0) && attributes.getBoolean(700)) {
      if (pathShapes.size() != 1) {
        return;
      }
      Shape shape = (Shape)pathShapes.get(0);

      Shape rv = ShadedShapeRenderer.renderShape(target, attributes, 
        xf4.createTransformedShape(shape));

      if (rv == null) {
        return;
      }

      pathShapes = Collections.singletonList(
        ShapeUtils.inverse(xf4).createTransformedShape(rv));

      fillFlags.set(0);
      strokeFlags.clear(0);
    }

    // Background elements never go through ShapeRenderer.paintShapes.
    if (attributes.getBoolean(574) && !element.isBackground()) {
      ShapeRenderer.paintShapes(target, attributes, 
        pathShapes, fillFlags, strokeFlags, xf4);
    }

    Paint strokePaint = null, fillPaint = null;
    // BitSet.length is the highest set bit plus one, so a paint is built only when at least one
    // path uses it.
    if (strokeFlags.length() > 0) { // non-empty flags:
      strokePaint = FillFactory.createPaintFromList(
        attributes, shapes, cache.textCache);
    }
    if (fillFlags.length() > 0) { // non-empty:

      // Fill paint geometry: the first path under xf2 for tiled bitmaps, otherwise the unrotated
      // centered rectangle when doMirror is set, else that rectangle rotated by xf3.
      Shape tiledPath = FillFactory.isBitmapTiled(attributes)
        ? xf2.createTransformedShape((Shape)pathShapes.get(0))
        : doMirror? centered : xf3.createTransformedShape(centered);

      fillPaint = FillFactory.createPaint(attributes, tiledPath,
        shapeType, shapes, cache.textCache);
    }

    // layers of paths:

    for (int i = 0; i < pathShapes.size(); i++) {
      Shape orig = (Shape)pathShapes.get(i);

      // path1 always has the full transform and is used for stroking; path2 stays unrotated when
      // doMirror is set, because it is filled under xf3.
      Shape path1 = xf4.createTransformedShape(orig);
      Shape path2 = doMirror? xf2.createTransformedShape(orig) : path1;

      boolean renderText = false;
      List textShapes = Collections.EMPTY_LIST;

      // Shading layers, stroke inset and the picture or text decision apply only to the first
      // path.
      if (i == 0) {
        if (fillFlags.get(0)) { // top-most path:
          textShapes = ShadingTables.buildLayout(attributes, shapeType, segBounds);
        }
        // With property 505 the stroke width comes from property 459, and both paths are inset by
        // that stroke.
        if (strokeFlags.get(0) && attributes.getBoolean(505)) {
          float width = (float)attributes.getLength(459);
          stroke = StrokeFactory.createBasicStroke(attributes, width, true);
          path1 = ShapeUtils.insetByStroke(path1, stroke);
          path2 = ShapeUtils.insetByStroke(path2, stroke);
        }
        renderText = (attributes.getInt(260) != 0) ||
          (element.getHeaderFooterType() == 11);
      }

      if (fillFlags.get(i)) {

        // doMirror is set only for rotated or flipped shapes that have transparency; the fill is
        // then drawn with the target transform set to xf3.
        if (doMirror) {
          target.save();
          target.setTransform(xf3);
        }

        target.setComposite(fillAlpha);

        target.fillOutline(path2, fillPaint, null, null);

        if (doMirror) {
          target.restore();
        }
      }

      // Each layout shape j is filled with a tint of colour property 385 that depends on the shape
      // type and j.
      if (textShapes.size() > 0) {

        Color fillColor = attributes.getColor(385);
        for (int j = 0; j < textShapes.size(); j++) {
          target.fillOutline(
            xf4.createTransformedShape((Shape)textShapes.get(j)),
            ShadingTables.tint(shapeType, j, fillColor), null, null);
        }
      }

      if (renderText) {
        // The fill is painted over the centered rectangle under xf3; if it fails, a crossed
        // rectangle is drawn instead, and the save depth is restored either way.
        if (attributes.getInt(260) != 0) {
          int saveDepth = ShapeUtils.saveDepth(target);
          target.setTransform(xf3);
          target.setComposite(AlphaComposite.SrcOver);

          try {
            FillFactory.createFill(
              attributes, centered, shapes, cache.textCache)
              .paintWith(target, centered);
          }
          catch (Exception ex) {
            if (Debug.enabled) {
              ex.printStackTrace(System.err);
            }
            CrossRectPainter.getInstance().paintWith(
              target, centered);
          }
          finally {
            ShapeUtils.restoreDepth(target, saveDepth);
          }
          if (strokeFlags.get(0)) {
            double adj = attributes.getLength(459);
            // The stroke then follows the centered rectangle grown by the line width (property
            // 459), so the line lies outside the picture, not on the shape path.
            path1 = xf3.createTransformedShape(
              ShapeUtils.expandRect(centered, adj, adj));
          }
        }
        else {
          // Reached for header or footer type 11 when property 260 is zero.
          renderBounds(path2.getBounds2D());
        }
      }

      // The stroke comes last, so it is drawn over the fill and the shading shapes.
      if (strokeFlags.get(i)) {
        target.setComposite(strokeAlpha);
        target.fillOutline(path1, null, strokePaint, stroke);
      }
    }

    // Text is drawn after all paths, and prepareText runs just before it.
    if (!"".equals(element.getText())) {
      prepareText();
      textPainter.draw(target, element, shapeContext,
        segBounds, angle, bounds, centered);
    }

    // The click area is the first path under the full transform.
    if (shapeTarget != null) {
      IndexedValue iv = element.getClickAction();
      if (ElementHelper.hasAction(iv)) {
        shapeTarget.accept(
          xf4.createTransformedShape((Shape)pathShapes.get(0)), iv);
      }
    }
  }

  // hook called before the shape's text is painted:

  protected void prepareText() {
  }

  /**
   * The page must be a Notes page; its slide is drawn by a fresh renderer, clipped to r and
   * sharing the same listener caches.
   */
  private void renderBounds(Rectangle2D r) {
    int saveDepth = ShapeUtils.saveDepth(target);
    try {
      target.setClip(r);
      SlidePage slide = ((Notes)page).getSlide();
      // A new instance is needed because this one's fields are still in use for the current page.
      new CachedShapeRenderer().render(target, r,
        slide, shapeContext, cache);
    }
    catch (IOException e) {
      throw new IOExceptionWrapper(e);
    }
    finally {
      ShapeUtils.restoreDepth(target, saveDepth);
    }
  }
}
