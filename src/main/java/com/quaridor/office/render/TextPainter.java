/*
 * Draws an element's laid-out text onto vector graphics, and also lays text along paths through
 * PathLayout. draw maps the shape's text region into its bounds and builds a LineGroup of
 * paragraphs, line boxes and runs. It then walks them top to bottom, drawing list markers and each
 * run through a TextEffectGraphics wrapper. A target that is a TextSink also receives each run's
 * characters, grouped per paragraph. A target that is a ShapeConsumer receives a highlight outline
 * for every hyperlinked range that has an action.
 */
package com.quaridor.office.render;

import com.quaridor.office.Document;
import com.quaridor.office.Element;
import com.quaridor.office.ElementHelper;
import com.quaridor.office.ColorScheme;
import com.quaridor.office.PageContext;
import com.quaridor.office.PageNode;
import com.quaridor.office.ColorUtils;
import com.quaridor.office.FillSource;
import com.quaridor.office.ShapeProperties;
import com.quaridor.office.ValueSource;
import com.quaridor.office.layout.DefaultFontResolver;
import com.quaridor.office.layout.FontResolver;
import com.quaridor.office.layout.LayoutContext;
import com.quaridor.office.layout.LineBox;
import com.quaridor.office.layout.LineGroup;
import com.quaridor.office.layout.ListMarker;
import com.quaridor.office.layout.Paragraph;
import com.quaridor.office.layout.TextRun;
import com.quaridor.util.IndexedValue;
import com.quaridor.vector.Drawable;
import com.quaridor.vector.ShapeConsumer;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.TextSink;
import com.quaridor.vector.VectorGraphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextPainter {
  private final Map styleMap;
  private final FontResolver layout;

  public TextPainter(Map styleMap) {
    this.styleMap = styleMap;
    // The font resolver built here is shared by draw's layouts and by layoutShape.
    layout = new DefaultFontResolver(styleMap);
  }

  public void draw(VectorGraphics graphics,
                   Element shape,
                   PageContext container,
                   ThresholdScaler thresholdScaler,
                   double textAngle,
                   Rectangle2D src,
                   Rectangle2D shapeBounds) {
    PageNode page = shape.getPage();
    Document document = page.getDocument();

    TextSink textSink;
    if (graphics instanceof TextSink)
      textSink = (TextSink)graphics;
    else
      textSink = null;

    TextEffectGraphics textEffectGraphics =
            new TextEffectGraphics(graphics);

    ColorScheme colorScheme = ElementHelper.resolveColorScheme(page);
    ShapeProperties properties = new ShapeProperties(shape, colorScheme);

    // Cloned so that the caller's bounds stay untouched while insets are applied.
    Rectangle2D dst = (Rectangle2D)shapeBounds.clone();
    TextBounds.applyTextInsets(properties, dst);
    TextBounds.normalizeRect(dst);

    // M maps the source frame onto the inset bounds, mirrored within src when the shape is
    // flipped, and the text region is carried through it.
    AffineTransform M = ShapeUtils.fitTransform(src, dst);
    boolean flipHorizontal = shape.isFlippedHorizontally();
    boolean flipVertical = shape.isFlippedVertically();
    if (flipHorizontal || flipVertical)
      ShapeUtils.flipTransform(M, src, flipHorizontal, flipVertical);

    Rectangle2D textRegion = TextBounds.computeTextBounds(properties, thresholdScaler);
    ShapeUtils.transformRect(textRegion, M);

    int rotation = TextBounds.getRotation(properties);
    // A quarter or three-quarter turn swaps the region's width and height, and a vertical flip
    // adds half a turn, so 90 becomes 270.
    if (rotation == 90 || rotation == 270)
      ShapeUtils.swapAxes(textRegion);
    if (flipVertical)
      rotation += 180;

    Color fg;
    // Boolean property 443 decides whether colour 385 comes from this element or from the
    // page's background.
    if (properties.getBoolean(443))
      fg = ColorUtils.resolveColor(385, shape, colorScheme);
    else
      fg = ColorUtils.resolveColor(385, ElementHelper.resolveBackground(page), colorScheme);

    List bulletPictures = document.getBulletPictures();
    LineGroup lineGroup = new LineGroup(new LayoutContext(shape,
                                                          shape,
                                                          textRegion,
                                                          graphics.getFontRenderContext(),
                                                          colorScheme,
                                                          container,
                                                          layout,
                                                          fg,
                                                          bulletPictures,
                                                          document.getAttributes(),
                                                          styleMap));

    int[] highlights = new int[0], highlightEnds = null;
    int highlightIndex = 0;

    if (graphics instanceof ShapeConsumer) {
      // A hyperlink's end is its start plus its length, so a link at 15 of length 10 ends at 25;
      // for other targets highlights stays empty and highlightEnds is never read.
      highlights = shape.getHyperlinkIndexes();
      highlightEnds = highlights.clone();
      for (int i = 0; i < highlights.length;) {
        int length = shape.getHyperlinkLength(highlights[i]);
        highlightEnds[i++] += length;
      }
    }

    graphics.setComposite(AlphaComposite.SrcOver);

    boolean rotated = textAngle != 0 || rotation != 0;
    // Both rotations are set inside one save, by textAngle about the shape centre and by rotation
    // about the text-region centre, and both are undone by the restore after the last paragraph.
    if (rotated) {
      graphics.save();
      graphics.setTransform(AffineTransform.getRotateInstance(Math.toRadians(textAngle),
                                                              shapeBounds.getCenterX(),
                                                              shapeBounds.getCenterY()));
      graphics.setTransform(AffineTransform.getRotateInstance(Math.toRadians(rotation),
                                                              textRegion.getCenterX(),
                                                              textRegion.getCenterY()));
    }

    float x0 = (float)textRegion.getX() + lineGroup.getOffsetX();
    float y = (float)textRegion.getY() + lineGroup.getOffsetY();
    for (Iterator j = lineGroup.getParagraphs().iterator(); j.hasNext();) {
      Paragraph paragraph = (Paragraph)j.next();
      int paragraphStart = paragraph.getStart();
      String paragraphText = paragraph.getText();
      ListMarker marker = paragraph.getMarker();

      y += paragraph.getTopSpace();
      if (textSink != null)
        textSink.beginGroup();
      List lineBoxes = paragraph.getLineBoxes();
      for (int g = 0; g < lineBoxes.size(); g++) {
        LineBox lineBox = (LineBox)lineBoxes.get(g);

        double indentWidth = lineBox.getIndentWidth();
        // y advances by each line box's indent width, and the baseline sits a hanging indent below
        // it.
        y += (float)indentWidth;

        float ty = y + lineBox.getHangingIndent();
        // the list marker is drawn on the first line only
        if (g == 0 && marker != null) {
          TextLayout textLayout = marker.getTextLayout();
          if (textLayout != null)
            textLayout.draw(textEffectGraphics, x0 + paragraph.getIndentX(), ty);
          else {
            // A marker without a text layout is an image from the bullet pictures, drawn with its
            // bottom edge on the baseline.
            FillSource fillSource = (FillSource)bulletPictures.get(marker.getImageIndex());
            Drawable fill = FillFactory.createSource(fillSource, styleMap, true);
            Dimension size = marker.getSize();
            fill.paintWith(graphics, new Rectangle2D.Float(x0 + paragraph.getIndentX(),
                                                           ty - size.height,
                                                           size.width,
                                                           size.height));
          }
        }

        for (Iterator h = lineBox.getRuns().iterator(); h.hasNext();) {
          TextRun textRun = (TextRun)h.next();
          // This local layout shadows the font resolver field for the rest of the run loop.
          TextLayout layout = textRun.getLayout();
          float x = x0 + textRun.getOffsetX();

          if (textSink != null) {
            int start = textRun.getStart();
            // Run starts are relative to the paragraph, so the substring is cut from the
            // paragraph's own text.
            String text = paragraphText.substring(start, start + layout.getCharacterCount());
            textSink.drawText(text, layout, x, ty);
          }

          // highlightIndex persists across runs and paragraphs and only moves forward, so the loop
          // relies on hyperlink starts being in ascending order.
          int runStart = paragraphStart + textRun.getStart();
          for (; highlightIndex < highlights.length; highlightIndex++) {
            int runEnd = runStart + layout.getCharacterCount();
            int highlightStart = highlights[highlightIndex];

            int intersectionStart = Math.max(runStart, highlightStart);
            int intersectionEnd = Math.min(runEnd, highlightEnds[highlightIndex]);

            // A highlight starting at or after this run's end belongs to a later run.
            if (intersectionStart >= runEnd)
              break;

            IndexedValue indexedValue = shape.getHyperlink(highlightStart);
            if (ElementHelper.hasAction(indexedValue)) {
              // For a run covering 10 to 20 and a link from 15 to 25, the intersection 15 to 20
              // becomes run offsets 5 to 10, shifted to the run's pen position; the link reaches
              // past 20, so the loop stops and keeps the same index for the next run.
              Shape srcShape = layout.getLogicalHighlightShape(intersectionStart - runStart, intersectionEnd - runStart);

              Shape highlightShape = AffineTransform.getTranslateInstance(x, ty).createTransformedShape(srcShape);

              ((ShapeConsumer)graphics).accept(highlightShape, indexedValue);
            }
            // A highlight reaching past this run is kept for the next run it covers.
            if (highlightEnds[highlightIndex] > runEnd)
              break;
          }
          layout.draw(textEffectGraphics, x, ty);
        }
      }

      if (textSink != null)
        textSink.endGroup();
      y += paragraph.getBottomSpace();
      if (textSink != null)
        textSink.flush();
    }

    if (rotated)
      graphics.restore();
  }

  public Shape layoutShape(ValueSource text,
                           double line,
                           List paths) {
    // Wraps the text in ShapeProperties with no colour scheme and lays it out with this painter's
    // font resolver.
    return PathLayout.layoutAlongPath(new ShapeProperties(text, null),
                                      line,
                                      paths,
                                      layout);
  }
}
