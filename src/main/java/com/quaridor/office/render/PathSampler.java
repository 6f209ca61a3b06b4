/*
 * Flattens a path into a polyline and records the cumulative length at every vertex. pointAt then
 * turns a fraction of the total length into a point by binary search and linear interpolation.
 */
package com.quaridor.office.render;

import com.quaridor.vector.PathWalker;

import java.awt.Shape;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PathSampler {
  private float[] cumulativeLengths;
  private float[] xs;
  private float[] ys;

  public PathSampler(Shape path, double flatness) {
    final List samples = new ArrayList();
    new PathWalker() {
      float length = 0;

      public void onSegment(int type, float x0, float y0, float[] coords) {
        switch (type) {
          // Type 1 adds the segment's length and falls through into case 0, so both record a
          // sample; type 0 records one without adding length, and any other type is ignored.
          case 1:
            length = (float)(length + Point2D.distance(x0, y0, coords[0], coords[1]));
          case 0:
            samples.add(new float[] { length, coords[0], coords[1] });
        }
      }
    }.walkPath(new FlatteningPathIterator(path.getPathIterator(null), flatness));

    int count = samples.size();
    cumulativeLengths = new float[count];
    xs = new float[count];
    ys = new float[count];

    for (int i = 0; i < count; i++) {
      float[] sample = (float[])samples.get(i);
      cumulativeLengths[i] = sample[0];
      xs[i] = sample[1];
      ys[i] = sample[2];
    }
  }

  public float totalLength() {
    return cumulativeLengths[cumulativeLengths.length - 1];
  }

  public void pointAt(float distance, Point2D point) {
    float length = distance * totalLength();
    int index = Arrays.binarySearch(cumulativeLengths, length);
    if (index >= 0) {
      point.setLocation(xs[index], ys[index]);
      return;
    }

    // Lengths [0, 10, 30], xs [0, 10, 10], ys [0, 0, 20] and distance 0.5 give length 15,
    // insertion index 2, t = 0.25 and the point (10, 5).
    index = -(index + 1);
    // Fractions before the first sample or past the last one clamp to that end point.
    if (index == 0) {
      point.setLocation(xs[0], ys[0]);
      return;
    }

    if (index == cumulativeLengths.length) {
      point.setLocation(xs[index - 1], ys[index - 1]);
      return;
    }

    float b = cumulativeLengths[index - 1];
    distance = (length - b) / (cumulativeLengths[index] - b);

    point.setLocation(xs[index - 1] + distance * (xs[index] - xs[index - 1]),
                      ys[index - 1] + distance * (ys[index] - ys[index - 1]));
  }
}
