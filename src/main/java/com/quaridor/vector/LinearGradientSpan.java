/*
 * Computes pixel colors for a linear gradient, one rectangular span at a time, as a
 * GradientPaintContext. The constructor turns the start and end points into per-pixel steps dx and
 * dy and an offset, so a device pixel's gradient position is dx*x + dy*y + offset, with 0 at the
 * start point and 1 at the end point. fillRow picks a routine from quality, useTable and the cycle
 * method: a per-pixel high-quality path, a band-based PAD fill, per-pixel colorAt, or table-driven
 * PAD, REPEAT and REFLECT fills. Each fill writes w pixels per row for h rows and skips adjust
 * entries between rows.
 */
package com.quaridor.vector;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class LinearGradientSpan extends GradientPaintContext {

    private float dx, dy, offset, maxDelta;
    private int quality;

    public LinearGradientSpan(ColorModel colorModel, Rectangle deviceBounds,
                              Rectangle2D userBounds, AffineTransform userToDeviceTransform,
                              RenderingHints hints, Point2D start, Point2D end,
                              float[] fractions, Color[] colors, CycleMethodType cycleMethod,
                              ColorSpaceType colorSpace, boolean antialias) throws NoninvertibleTransformException {

        super(colorModel, deviceBounds, userBounds, userToDeviceTransform,
              hints, fractions, colors, cycleMethod, colorSpace, antialias);

        Point2D.Float startPoint = new Point2D.Float((float)start.getX(), (float)start.getY());
        Point2D.Float endPoint = new Point2D.Float((float)end.getX(), (float)end.getY());
        float deltaX = endPoint.x - startPoint.x;
        float deltaY = endPoint.y - startPoint.y;
        // length is the squared length of the axis, so projecting onto fx, fy gives 0 at the start
        // and 1 at the end. With start (0,0) and end (10,0), fx is 0.1, and user x 5 projects to
        // 0.5. Equal points make length 0, and fx and fy become NaN.
        float length = deltaX * deltaX + deltaY * deltaY;
        float fx = deltaX / length;
        float fy = deltaY / length;
        // dx and dy are how far the position moves for one device pixel step along x and along y,
        // built from the superclass coefficients m00 to m11.
        dx = m00 * fx + m01 * fy;
        dy = m10 * fx + m11 * fy;
        // maxDelta, the larger of |dx| and |dy|, is the most the position changes per pixel step;
        // it goes to colorAtQuality.
        float adx = Math.abs(dx);
        float ady = Math.abs(dy);
        if (adx > ady) {
            maxDelta = adx;
        } else {
            maxDelta = ady;
        }
        // offset is the position of the device origin, measured from the start point and built
        // from the superclass translation.
        offset = fx * (translateX - startPoint.x) + fy * (translateY - startPoint.y);

        Object colorQuality = hints.get(RenderingHints.KEY_COLOR_RENDERING);
        Object renderQuality = hints.get(RenderingHints.KEY_RENDERING);
        // Quality 1 is the default; 3 routes fillRow through colorAtQuality. REPEAT with
        // RENDER_QUALITY and COLOR_RENDER_SPEED ends at 1.
        quality = 1;
        // Hints raise the quality only for REPEAT or when antialias is set; the
        // color-rendering hint takes precedence over the rendering hint.
        if (cycleMethod == CycleMethodType.REPEAT || antialias) {
            if (renderQuality == RenderingHints.VALUE_RENDER_QUALITY) {
                quality = 3;
            }
            if (colorQuality == RenderingHints.VALUE_COLOR_RENDER_SPEED) {
                quality = 1;
            } else if (colorQuality == RenderingHints.VALUE_COLOR_RENDER_QUALITY) {
                quality = 3;
            }
        }
    }

    /**
     * PAD fill from the band tables: positions at or below 0 take startColor, at or above 1
     * endColor, and positions in between index the color array of the band that contains them.
     */
    protected void fillPad(int[] data, int offset, int adjust, int x, int y, int w, int h) {
        float X = dx * x + this.offset;
        for(int i = 0; i < h; i++) {
            float pos = X + dy * (y + i);
            int end = offset + w;
          
            // With dx zero, every pixel in a row has the same position, so one color is found and
            // repeated across the row.
            if (dx == 0) {
                int rgb;
                if (pos <= 0) {
                    rgb = startColor;
                } else if (pos >= 1) {
                    rgb = endColor;
                } else {
                    // Walks forward to the first band whose upper stop exceeds pos, or to the last
                    // band if none does.
                    int band = 0;
                    while (band < bandCount - 1 &&
                           !(pos < stops[band+1])) { band++; }
                    // The position inside the band is scaled to an index from 0 to 255 and
                    // rounded. For pos 0.3 in a band starting at 0.2 with size 0.4: 0.1*255/0.4 +
                    // 0.5 = 64.25, giving index 64.
                    float p = (pos - stops[band]) * 255 /
                        bandSizes[band] + 0.5f;
                    rgb = bands[band][(int)p];
                }
                while (offset < end) {
                    data[offset++] = rgb;
                }
            } else {
                float endInRange;
                float startInRange;
                int padStart;
                int padEnd;
                // startInRange is the first pixel whose position lies in [0,1]; endInRange is the
                // pixel count until the position reaches the far end, which is 1 going forward and
                // 0 going backward. For pos -0.25 and dx 0.1, pixels 0 to 2 take startColor, 3 to
                // 11 use bands, and the rest take endColor.
                if (dx >= 0) {
                    endInRange = (1 - pos) / dx;
                    startInRange = (float)Math.ceil((0 - pos) / dx);
                    padStart = startColor;
                    padEnd = endColor;
                } else {
                    endInRange = (0 - pos) / dx;
                    startInRange = (float)Math.ceil((1 - pos) / dx);
                    padStart = endColor;
                    padEnd = startColor;
                }

                int s;
                // Both counts are clamped to w. A negative startInRange, when the row begins
                // inside the range, gives no leading pad.
                if (endInRange > w) {
                    s = w;
                } else {
                    s = (int)endInRange;
                }
                int e;
                if (startInRange > w) {
                    e = w;
                } else {
                    e = (int)startInRange;
                }
          
                int sEnd = offset + s;
                if (e > 0) {
                    int fEnd = offset + e;
                    while (offset < fEnd) {
                        data[offset++] = padStart;
                    }
                    pos += dx * e;
                }

                if (dx > 0) {
                    // Each band is filled with a fixed-point index that starts at the band's
                    // offset and advances per pixel. steps is the pixel count until pos reaches
                    // the next stop, after which the next band begins.
                    int band = 0;

                    while (band < bandCount - 1 &&
                           !(pos < stops[band + 1])) { band++; }
                    while (offset < sEnd) {
                        float fp = pos - stops[band];
                        int[] bandColors = bands[band];
                        double steps = Math.ceil((stops[band+1] - pos) / dx);
                        int n;
                        if (steps > w) {
                            n = w;
                        } else {
                            n = (int)steps;
                        }
                        int ep = offset + n;
                        if (ep > sEnd) {
                            ep = sEnd;
                        }
                        fp = fp * 255 / bandSizes[band];
                        // The index is 16.16 fixed point; the added 32768 is one half, so ifp >>
                        // 16 rounds to the nearest entry.
                        int ifp = (int)(fp * 65536f) + 32768;
                        int idx = (int)(dx * 255 / bandSizes[band] * 65536f);
                        while (offset < ep) {
                            data[offset++] = bandColors[ifp >> 16];
                            ifp += idx;
                        }
                        pos = (float)(pos + dx * steps);
                        band++;
                    }
                } else {
                    // Going backward, the walk starts at the highest band whose lower stop is
                    // below pos. steps counts pixels until pos falls to that stop, and idx is
                    // negative, so the index counts down.
                    int band = bandCount-1;
                    while (band > 0 && !(pos > stops[band])) { band--; }
                    while (offset < sEnd) {
                        float fp = pos - stops[band];
                        int[] bandColors = bands[band];
                        double steps = Math.ceil(fp / -dx);
                        int n;
                        if (steps > w) {
                            n = w;
                        } else {
                            n = (int)steps;
                        }
                        int ep = offset + n;
                        if (ep > sEnd) {
                            ep = sEnd;
                        }
                        fp = fp * 255 / bandSizes[band];
                        int ifp = (int)(fp * 65536f) + 32768;
                        int idx = (int)(dx * 255 / bandSizes[band] * 65536f);
                        while (offset < ep) {
                            data[offset++] = bandColors[ifp >> 16];
                            ifp += idx;
                        }
                        pos = (float)(pos + dx * steps);
                        band--;
                    }
                }
          
                // fill remainder with pad color
                while (offset < end) {
                    data[offset++] = padEnd;
                }
            }
            // adjust skips the data entries between the end of one row and the start of the next.
            offset += adjust;
        }
    }

    /**
     * PAD fill from the single table: positions are scaled by tableSize, and the added 0.5 makes
     * truncation round. Entries past either end take the pad colors.
     */
    protected void fillPadFromTable(int[] data, int offset, int adjust, int x, int y, int w, int h) {
        float X = dx * x + this.offset;
        float deltaX = dx * tableSize;
        int ideltaX = (int)(deltaX * 65536f);

        int[] t = table;
        for(int i = 0; i < h; i++) {
            float pos = (float)((X + dy * (y + i)) * tableSize + 0.5);
            int end = offset + w;
          
            // e is the total position change across the row, in table entries; below 0.3 the whole
            // row is drawn in one color.
            float e = dx * tableSize * w;
            if (e < 0) {
                e = -e;
            }

            if (e < 0.3) {
                int rgb;
                if (pos <= 0) {
                    rgb = startColor;
                } else if (pos >= tableSize) {
                    rgb = endColor;
                } else {
                    rgb = t[(int)pos];
                }
                while (offset < end) {
                    data[offset++] = rgb;
                }
            } else {
                int s;
                int e1;
                int padStart;
                int padEnd;
                // e1 is the number of leading pad pixels, and s is the pixel count, from the row
                // start, before the far end of the table is passed. For tableSize 256, pos -10 and
                // deltaX 4: e1 = ceil(2.5) = 3 and s = 266/4 truncated to 66.
                if (dx > 0) {
                    s = (int)((tableSize - pos) / deltaX);
                    e1 = (int)Math.ceil(0 - pos / deltaX);
                    padStart = startColor;
                    padEnd = endColor;
                } else {
                    s = (int)((0 - pos) / deltaX);
                    e1 = (int)Math.ceil((tableSize - pos) / deltaX);
                    padStart = endColor;
                    padEnd = startColor;
                }
              
                if (s > w) {
                    s = w;
                }

                int sEnd = offset + s;

                // do pad pixels up front
                if (e1 > 0) {
                    if (e1 > w) {
                        e1 = w;
                    }
                    int fEnd = offset + e1;
                    while (offset < fEnd) {
                        data[offset++] = padStart;
                    }
                    pos += deltaX * e1;
                }
              
                // do repeat pixels 
                int ipos = (int)(pos * 65536f);
                while (offset < sEnd) {
                    data[offset++] = t[ipos >> 16];
                    ipos += ideltaX;
                }
              
                // do pad pixels at end
                while (offset < end) {
                    data[offset++] = padEnd;
                }
            }
            offset += adjust;
        }
    }

    /**
     * REPEAT fill: only the fractional part of the position matters. deltaXF is dx's fractional
     * part in table entries, made non-negative: dx -0.25 with tableSize 256 gives -64 + 256 = 192,
     * the same as stepping back 64 modulo 256. Each row's start is reduced to [0,1) before it is
     * scaled.
     */
    protected void fillRepeatFractional(int[] data, int offset, int adjust, int x, int y, int w, int h) {
        float X = dx * x + this.offset;
        float deltaXF = (dx - (int)dx) * tableSize;
        // Check for a negative delta-X
        if (deltaXF < 0) {
            deltaXF += tableSize;
        }
        int[] t = table;
       
        for(int i = 0; i < h; i++) {
            float pos = X + dy * (y + i);
            pos -= (int)pos;
            if (pos < 0) {
                pos++;
            }
            pos = (float)(pos * tableSize + 0.5);
            int iposinc = 0;
            int end = offset + w;
          
            // do repeat pixels 
            while (offset < end) {
                iposinc = (int)pos;
                // Wraps the index back into the table once the position passes its end.
                if (iposinc >= tableSize) {
                    pos -= tableSize;
                    iposinc -= tableSize;
                }
                data[offset++] = t[iposinc];
                pos += deltaXF;
            }
            offset += adjust;
        }
    }

    /**
     * REFLECT fill: positions repeat with period 2, and the second half is mirrored. Negative
     * positions are mirrored and their direction flipped. An index above tableSize reads
     * t[2*tableSize - index]: with tableSize 256, pos 1.25 becomes 320.5, and pixel reads t[192].
     */
    protected void fillReflect(int[] data, int offset, int adjust, int x, int y, int w, int h) {
        float X = dx * x + this.offset;
        int[] t = table;
        for (int i = 0; i < h; i++) {
            float pos = X + dy * (y + i);
            pos -= 2 * (int)(pos / 2f);
            float currDX = dx;
            if (pos < 0) {
                pos = -pos;
                currDX = -currDX;
            }
            float currDXF = currDX - 2f * ((int)currDX / 2f);
            if (currDXF < 0) {
                currDXF += 2;
            }
            int end2 = 2 * tableSize;
            pos = (float)(pos * tableSize + 0.5);
            float posinc = currDXF * tableSize;
            int end = offset + w;

            while (offset < end) {
                int posint = (int)pos;

                // first, check if mod count
                if (posint >= end2) {
                    pos -= end2;
                    posint -= end2;
                }
              
                // see if pixel is in the forward direction
                if (posint <= tableSize) {
                    data[offset++] = t[posint];
                } else { // pixel is in the backwards direction                        
                    data[offset++] = t[end2 - posint];
                }
                pos += posinc;
            }
            offset += adjust;
        }
    }

    /**
     * Quality 3 computes each pixel with colorAtQuality and maxDelta. Otherwise, without a table,
     * PAD uses the band fill, and the other cycle methods call colorAt for each pixel.
     */
    protected void fillRow(int data[], int offset, int adjust, int x, int y, int w, int h) {
        float X = dx * x + this.offset;

        if (quality == 3) {
            for(int i = 0; i < h; i++) {
                float pos = X + dy * (y + i);
                int end = offset + w;
                while (offset < end) {
                    data[offset++] = colorAtQuality(pos, maxDelta);
                    pos += dx;
                }
                offset += adjust;
            }
        } else if (!useTable) {
            if (cycleMethod == CycleMethodType.PAD) {
                fillPad(data, offset, adjust, x, y, w, h);
            } else {
                for(int i = 0; i < h; i++) {
                    float pos = X + dy * (y + i);
                    int end = offset + w;
                    while (offset < end) {
                        data[offset++] = colorAt(pos);
                        pos += dx;
                    }
                    offset += adjust;
                }
            }
        } else if (cycleMethod == CycleMethodType.PAD) {
            // With a table, PAD uses the padded table fill; REPEAT and REFLECT use wrapping fills.
            fillPadFromTable(data, offset, adjust, x, y, w, h);
        } else if (cycleMethod == CycleMethodType.REPEAT) {
            fillRepeatFractional(data, offset, adjust, x, y, w, h);
        } else { // reflect
            fillReflect(data, offset, adjust, x, y, w, h);
        }
    }
}
