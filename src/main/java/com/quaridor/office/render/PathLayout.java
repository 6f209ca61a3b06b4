/*
 * Lays the text of a set of shape properties along a single source path and returns the combined
 * glyph outlines. The path is split into subpaths. An odd count means each subpath carries one
 * column of text, with glyphs placed and rotated one by one. An even count pairs the subpaths so
 * that each pair bounds a column, which GradientPointMapper warps between them. TextLayoutBlock
 * supplies glyphs per column and PathSampler measures the subpaths, and one common scale, the
 * smallest ratio of path length to text width, is used for every column.
 */
package com.quaridor.office.render;

import com.quaridor.office.ShapeProperties;
import com.quaridor.office.layout.FontResolver;
import com.quaridor.util.Assert;
import com.quaridor.util.ObjectConverter;
import com.quaridor.vector.ShapeUtils;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PathLayout {
  private PathLayout() {}

  /**
   * @param paths Source path(s)
   */
  public static Shape layoutAlongPath(ShapeProperties speechProperties,
                                      double line,
                                      List paths,
                                      FontResolver layout) {
    // Exactly one source path is accepted, and its subpaths drive everything else.
    Assert.assertEquals(1, paths.size());

    Shape sourceShape = (Shape)paths.get(0);
    List subpaths = ShapeUtils.splitSubpaths(sourceShape);
    boolean single = (subpaths.size() & 1) != 0;
    // Five subpaths give five columns; four give two columns, each bounded by a pair.
    int extras = single ? subpaths.size() : subpaths.size() / 2;

    AffineTransform identityTransform = new AffineTransform();
    FontRenderContext frc = new FontRenderContext(identityTransform, true, false);
    TextLayoutBlock textLayoutBlock = new TextLayoutBlock(speechProperties, frc, layout);
    int numRows = textLayoutBlock.getLineCount();
    // Indexed as column, line, glyph.
    Shape[][][] nestedLayoutArray = textLayoutBlock.toShapeColumns(extras);

    Assert.assertEquals(extras, nestedLayoutArray.length);
    Shape[] layoutShapes = new Shape[extras];
    for (int i = 0; i < extras; i++)
      layoutShapes[i] = ShapeUtils.combineShapes(ObjectConverter.flatten(nestedLayoutArray[i]),
                                                 1,
                                                 false);

    PathSampler[] samplers = new PathSampler[subpaths.size()];
    for (int i = 0; i < samplers.length; i++) {
      Shape path = (Shape)subpaths.get(i);
      // In single mode the paths are squashed vertically by 1/line here, and the final shape is
      // stretched back by line at the end.
      if (single)
        path = AffineTransform.getScaleInstance(1, 1.0 / line).createTransformedShape(path);

      samplers[i] = new PathSampler(path, 10);
    }

    // find the smallest segment-length-to-shape-width ratio
    double minRatio = Double.MAX_VALUE;
    // Lengths 200 and 300 with text widths 100 and 100 give ratios 2 and 3, so minRatio is 2.
    for (int i = 0; i < layoutShapes.length; i++) {
      double length = segmentLength(samplers, i);
      double width = layoutShapes[i].getBounds2D().getWidth();
      double ratio = length / width;
      minRatio = Math.min(minRatio, ratio);
    }

    List shapes = new ArrayList();
    for (int i = 0; i < extras; i++) {
      Shape shape = layoutShapes[i];
      Rectangle2D bounds = shape.getBounds2D();

      // In the example above, column 1 gets rWidth = 300 / (100 * 2) = 1.5, so its 150-wide
      // expanded box times minRatio spans the full 300-long path.
      double w = bounds.getWidth();
      double h = bounds.getHeight();

      // compute expansion factors
      double rWidth = segmentLength(samplers, i) / (w * minRatio);
      double rHeight = 1;
      if (i > 0) {
        // With 5 rows over 3 columns, numRows / extras is 1 and numRows % extras is 2, so only
        // column 2 takes column 1's height.
        if (extras > 1 && numRows / extras == 1) {
          // if only one line per column, increase shape heights to match
          if (i >= numRows % extras)
            rHeight = layoutShapes[i - 1].getBounds2D().getHeight() / h;
        }
      }

      Rectangle2D expanded = ShapeUtils.expandRect(bounds, w * (rWidth - 1), h * (rHeight - 1));

      if (single) {
        PathSampler sampler = samplers[i];

        Point2D p1 = new Point2D.Double(), p2 = new Point2D.Double();
        for (int j = 0; j < nestedLayoutArray[i].length; j++) {
          Shape[] sequence = nestedLayoutArray[i][j];

          Rectangle2D lineBounds = ShapeUtils.unionBounds(Arrays.asList(sequence));
          for (int k = 0; k < sequence.length; k++) {
            Shape charShape = sequence[k];
            // Edge and centre positions are fractions of the expanded width, which pointAt turns
            // into points along the path.
            Rectangle2D charBounds = charShape.getBounds2D();

            // choose rotation from the character's left and right edges
            float topDist = (float)((charBounds.getMinX() - expanded.getX()) / expanded.getWidth());
            sampler.pointAt(topDist, p1);
            float bottomDist = (float)((charBounds.getMaxX() - expanded.getX()) / expanded.getWidth());
            sampler.pointAt(bottomDist, p2);
            double ay = p2.getY() - p1.getY();
            double ax = p2.getX() - p1.getX();

            // choose origin from the character's center
            float a = (float)((charBounds.getCenterX() - expanded.getX()) / expanded.getWidth());
            sampler.pointAt(a, p1);

            double hyp = Math.sqrt(ax * ax + ay * ay);
            double yCenterDelta = (expanded.getCenterY() - lineBounds.getCenterY());

            AffineTransform m = new AffineTransform();
            // The origin is moved along the path normal (ay, -ax) / hyp by the line's vertical
            // offset from the expanded box centre times minRatio; the glyph is then scaled, turned
            // to the local direction and centred on that point.
            m.translate(p1.getX() + ay / hyp * minRatio * yCenterDelta,
                        p1.getY() - ax / hyp * minRatio * yCenterDelta);
            m.rotate(Math.atan2(ay, ax));
            m.scale(minRatio, minRatio);
            m.translate(-charBounds.getCenterX(), -lineBounds.getCenterY());

            shape = m.createTransformedShape(charShape);
            shapes.add(shape);
          }
        }
      } else {
        shape = ShapeUtils.copyShape(shape);
        GradientPointMapper mapper = new GradientPointMapper(samplers[i * 2], samplers[i * 2 + 1], expanded);
        shape = mapper.fromShape(shape);
        shapes.add(shape);
      }
    }

    // Only a single warped column is returned unmerged; everything else is combined, and in single
    // mode rescaled by line.
    if (shapes.size() == 1 && !single)
      return (Shape)shapes.get(0);

    Shape shape = ShapeUtils.combineShapes(shapes, 1, false);

    if (single)
      shape = AffineTransform.getScaleInstance(1, line).createTransformedShape(shape);

    return shape;
  }

  private static final double segmentLength(PathSampler[] samplers, int row) {
    // With an odd sampler count each column has one subpath; with an even count the lengths of its
    // two bounding subpaths are summed.
    if ((samplers.length & 1) != 0)
      return samplers[row].totalLength();

    int index = row * 2;
    return samplers[index].totalLength() + samplers[index + 1].totalLength();
  }
}
