/*
 * Decodes a packed path description into a list of subpaths, and marks in two bit sets which list
 * entries are to be stroked and filled. Each 16-bit segment code carries a command in its high
 * byte and a count in its low byte. Each code consumes coordinates from points in order through
 * one shared cursor. Without segment codes the whole point array forms one path that is both
 * stroked and filled.
 */
package com.quaridor.office.render;

import com.quaridor.vector.ShapeUtils;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

class SegmentFactory {
  private SegmentFactory() {}

  private static final double KAPPA = 4 * ((Math.sqrt(2) - 1) / 3);

  public static List decodePath(double[] points,
                                short[] segmentTypes,
                                BitSet strokeRequiredIndices,
                                BitSet fillRequiredIndices) {
    // XOR with itself clears both sets, so bit i afterwards refers only to entry i of the returned
    // list.
    strokeRequiredIndices.xor(strokeRequiredIndices);
    fillRequiredIndices.xor(fillRequiredIndices);

    List pathList = new ArrayList();

    int segmentType=0 , pointIndex = 0;
    boolean startSegment, stroke = true, fill = true;
    if (segmentTypes == null) {
      GeneralPath path = ShapeUtils.pathFromCoords(points);
      pathList.add(path);
      strokeRequiredIndices.set(0);
      fillRequiredIndices.set(0);
    } else {
      GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, points.length / 2);

      double x0, y0;
      int pathIndex = 0;
      for (int i = 0; i < segmentTypes.length; i++) {
        int encodedSegment = 0xFFFF & segmentTypes[i];
        // 0x4000 is a single move-to, and 0x0003 draws three lines from the next six values, since
        // line and curve counts use the low 12 bits rather than the low byte.
        int command = encodedSegment >> 8;
        int repeatCount = 0x00FF & encodedSegment;
        switch (segmentType = command & 0xF0) {
          case 0: {
            int lineCount = 0xFFF & encodedSegment;
            // Java evaluates arguments left to right, so each pair reads x before y.
            for (int j = 0; j < lineCount; j++)
              path.lineTo((float)points[pointIndex++], (float)points[pointIndex++]);
            break;
          }

          case 32: {
            int curveCount = 0xFFF & encodedSegment;
            for (int j = 0; j < curveCount; j++) {
              float x1 = (float)points[pointIndex++];
              float y1 = (float)points[pointIndex++];
              float x2 = (float)points[pointIndex++];
              float y2 = (float)points[pointIndex++];
              float x3 = (float)points[pointIndex++];
              float y3 = (float)points[pointIndex++];
              path.curveTo(x1, y1, x2, y2, x3, y3);
            }
            break;
          }

          case 0x40:
            path.moveTo((float)points[pointIndex++], (float)points[pointIndex++]);
            break;

          case 0x60:
            path.closePath();
            break;

          case 0x80:
            // Command 0x80 ends a subpath: a clone is stored with its flags recorded, then the
            // flags reset to stroke and fill and the path is reused.
            pathList.add(path.clone());
            if (stroke)
              strokeRequiredIndices.set(pathIndex);
            if (fill)
              fillRequiredIndices.set(pathIndex);

            fill = true;
            stroke = true;
            pathIndex++;
            path.reset();
            break;

          default:
            switch (0xFF & command) {
              case 0xA1:
              case 0xA2:
                startSegment = command == 0xA1;
                for (int j = 0; j < repeatCount;) {
                  double cx = points[pointIndex++];
                  double cy = points[pointIndex++];
                  double rx = points[pointIndex++];
                  double ry = points[pointIndex++];
                  // Angles are fixed point with 16 fraction bits; each arc consumes six values but
                  // advances j by 3, so repeatCount counts in threes.
                  double startAngle = ((int)points[pointIndex++] / 65536d);
                  double sweepAngle = ((int)points[pointIndex++] / 65536d);
                  j += 3;

                  Arc2D arc = new Arc2D.Double(cx - rx, cy - ry, rx * 2, ry * 2, startAngle, sweepAngle, Arc2D.OPEN);
                  // 0xA1 connects every arc to the current point, while 0xA2 starts its first arc
                  // as a new subpath.
                  path.append(arc, startSegment || j > 3);
                }
                break;

              case 0xA3:
              case 0xA4:
              case 0xA5:
              case 0xA6:
                for (int j = 0; j < repeatCount;) {
                  x0 = points[pointIndex++];
                  y0 = points[pointIndex++];
                  double x1 = points[pointIndex++];
                  double y1 = points[pointIndex++];
                  double r = x1 - x0;
                  double ry = y1 - y0;
                  Point2D.Double center = new Point2D.Double(x0 + r / 2, y0 + ry / 2);
                  // The x offsets of the start and end points from the centre are scaled by height
                  // / width, so the angles are taken as on a circle as tall as the box.
                  Point2D.Double startPoint =
                          new Point2D.Double(center.getX() + (points[pointIndex++] - center.getX()) * (ry / r),
                                  points[pointIndex++]);
                  Point2D.Double endPoint =
                          new Point2D.Double(center.getX() + (points[pointIndex++] - center.getX()) * (ry / r),
                                  points[pointIndex++]);
                  j += 4;

                  double startAngle = Math.toDegrees(ShapeUtils.angleBetween(center, startPoint));
                  double sweepAngle = Math.toDegrees(ShapeUtils.angleBetween(center, endPoint)) - startAngle;

                  // 0xA3 and 0xA4 force a non-negative sweep and 0xA5 and 0xA6 a negative one: a
                  // raw sweep of -90 becomes 270 for 0xA3 but stays -90 for 0xA5, and 0 becomes
                  // -360 for 0xA5.
                  if (sweepAngle < 0 ^ (command == 0xA5 || command == 0xA6))
                    sweepAngle += sweepAngle < 0 ? 360 : -360;

                  Arc2D arc = new Arc2D.Double(x0, y0, r, ry, startAngle, sweepAngle, Arc2D.OPEN);

                  // 0xA3 and 0xA5 connect their first arc, while 0xA4 and 0xA6 start it as a new
                  // subpath.
                  path.append(arc, j > 4 || command == 0xA3 || command == 0xA5);
                }
                break;

              case 0xAA: // nofill: fill=false
                fill = false;
                break;

              case 0xAB: // noline: stroke=false
              case 0xA9:
                stroke = false;
                break;

              case 0xA7:
              case 0xA8:
                startSegment = command == 0xA7;
                for (int j = 0; j < repeatCount; j++) {
                  // Each quarter ellipse reads one point and flips the flag, so the flag
                  // alternates starting from true for 0xA7 or false for 0xA8.
                  ShapeUtils.appendQuarterEllipse(path, points[pointIndex++], points[pointIndex++], startSegment);
                  startSegment = !startSegment;
                }
                break;

              case 0xAC:
              case 0xAD:
              case 0xAE:
              case 0xAF:
              case 0xB0:
              case 0xB1:
              case 0xB2:
              case 0xB3:
                // These commands are accepted but read no values.
                break;

              default:
                throw new RuntimeException(new StringBuffer().append("Unknown segment 0x").append(Integer.toHexString(
                        command)).toString());
            }
        }
      }

      // A list not ending in 0x80 still yields its last path with the current flags, so an empty
      // segmentTypes array yields one empty path.
      if (segmentType != 0x80) {
        pathList.add(path);
        if (stroke)
          strokeRequiredIndices.set(pathIndex);
        if (fill)
          fillRequiredIndices.set(pathIndex);
      }
    }

    return pathList;
  }
}
