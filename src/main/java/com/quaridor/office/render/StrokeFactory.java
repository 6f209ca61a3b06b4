/*
 * Builds a java.awt Stroke from shape properties: createStroke reads the width and line type,
 * picks a single BasicStroke or a stroke built from two or three parts, and wraps the result in an
 * OutlineStroke when either end has an arrow head. createBasicStroke maps cap, join, miter limit
 * and dash type onto BasicStroke, with the dash patterns held as unit arrays that ShapeUtils
 * scales by the width. ThinThickStroke forms its outline with area operations on a composite
 * stroke and a full-width one.
 */
package com.quaridor.office.render;

import com.quaridor.office.ShapeProperties;
import com.quaridor.vector.ArrowDecoration;
import com.quaridor.vector.CombinedStroke;
import com.quaridor.vector.OutlineStroke;
import com.quaridor.vector.ScalableStroke;
import com.quaridor.vector.ShapeUtils;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;

// config: indent::width=4

/**
 * Construct strokes from shape properties.
 */
public class StrokeFactory {
    /**
     * Dash patterns as alternating dash and gap lengths in units that ShapeUtils scales by the
     * width; getDashPattern selects one by dash type.
     */
    private static final int[] DASH_3_1 = { 3, 1 };
    private static final int[] DASH_1_1 = { 1, 1 };
    private static final int[] DASH_3_1_1_1 = { 3, 1, 1, 1 };
    private static final int[] DASH_3_1_1_1_1_1 = { 3, 1, 1, 1, 1, 1 };
    private static final int[] DASH_1_3 = { 1, 3 };
    private static final int[] DASH_4_3 = { 4, 3 };
    private static final int[] DASH_8_3 = { 8, 3 };
    private static final int[] DASH_4_3_1_3 = { 4, 3, 1, 3 };
    private static final int[] DASH_8_3_1_3 = { 8, 3, 1, 3 };
    private static final int[] DASH_8_3_1_3_1_3 = { 8, 3, 1, 3, 1, 3 };

    private StrokeFactory() { }

    public static Stroke createStroke(ShapeProperties props) {
        // widths smaller than 1 point are not allowed
        float width = (float)Math.max(1, props.getLength(459));
        // Type 1, types 2 and 3, and type 4 build strokes from several parts; any other value
        // gives one BasicStroke.
        int type = props.getInt(461);

        Stroke s;
        switch (type) {
            case 1:
                // double line
                s = createCompositeStroke(props, width, width / 3, false);
                break;
            case 2:
            case 3:
                // draw thin and thick strokes independently with the
                // correct stroke widths, then compute emergent stroke
                BasicStroke bs = createBasicStroke(props, width, false);
                // The composite uses 2.5/4.5 and 0.5/4.5 of the width, so width 9 gives parts 5
                // and 1; the full-width basic stroke is passed in the thin slot and the composite
                // in the thick slot.
                Stroke cs = createCompositeStroke(props, width * 2.5f / 4.5f, width * 0.5f / 4.5f, false);
                s = new ThinThickStroke(bs, cs, type);
                break;
            case 4:
                // triple line
                Stroke s1 = createBasicStroke(props, width, false);
                // A full-width stroke combined with a composite of 4/6 and 2/6 of the width, both
                // composite parts built undashed; width 6 gives 6, 4 and 2.
                Stroke s2 = createCompositeStroke(props,
                                                  width * 4 / 6,
                                                  width * 2 / 6,
                                                  true);
                s = new CombinedStroke(1,
                                       s1, s2);
                break;
            default:
                s = createBasicStroke(props, width, false);
                break;
        }

        // add arrow decorations
        ArrowDecoration front = ArrowHead.create(props.getInt(464),
                                                 props.getInt(467),
                                                 props.getInt(466));
        ArrowDecoration back = ArrowHead.create(props.getInt(465),
                                                props.getInt(469),
                                                props.getInt(468));

        // OutlineStroke is added only when an end has a decoration, and it receives the width
        // after clamping to at least 1.
        if (front != null || back != null) {
            s = new OutlineStroke(s, front, back, width);
        }

        return s;
    }

    /**
     * The outer stroke is dashed unless transparent is true; the inner one is always built with
     * transparent true and so is never dashed.
     */
    private static Stroke createCompositeStroke(ShapeProperties props, float width1, float width2, boolean transparent) {
        Stroke s1 = createBasicStroke(props, width1, transparent);
        Stroke s2 = createBasicStroke(props, width2, true);

        return new CombinedStroke(1,
                                  s1, s2);
    }

    /**
     * With transparent true the dash type is forced to 0, which createDashArray turns into a null
     * array, and BasicStroke draws a null array as a solid line.
     */
    public static BasicStroke createBasicStroke(ShapeProperties props, float width, boolean transparent) {
        int cap = props.getInt(471);
        int join = props.getInt(470);
        int dash = transparent ? 0
                : props.getInt(462);

        // BasicStroke rejects a miter limit below 1 when the join is a miter, so smaller limits
        // are raised to 1.
        return new BasicStroke(width, toCapStyle(cap), toJoinStyle(join),
                               Math.max(1, props.getFloat(460)),
                               createDashArray(dash, width, cap),
                               0);
    }

    /**
     * Translate from our cap style constants to the constants for
     * BasicStroke.
     */
    private static int toCapStyle(int cap) {
        // Cap value 0 maps to round, 1 to square, any other value to butt.
        switch (cap) {
            case 0:
                return BasicStroke.CAP_ROUND;
            case 1:
                return BasicStroke.CAP_SQUARE;
            default:
                return BasicStroke.CAP_BUTT;
        }
    }

    /**
     * Translate from our cap join constants to the constants for
     * BasicStroke.
     */
    private static int toJoinStyle(int join) {
        // Join value 0 maps to bevel, 1 to miter, any other value to round.
        switch (join) {
            case 0:
                return BasicStroke.JOIN_BEVEL;
            case 1:
                return BasicStroke.JOIN_MITER;
            default:
                return BasicStroke.JOIN_ROUND;
        }
    }

    /**
     * Make dashes scaling with the line width
     */
    private static float[] createDashArray(int type, float width, int cap) {
        if (type == 0) {
            return null;
        }

        // The last argument is true only for cap value 0, the value toCapStyle maps to CAP_ROUND.
        return ShapeUtils.dashArray(getDashPattern(type), width, cap == 0);
    }

    /**
     * Types 1 to 10 each select one fixed pattern; any other non-zero type throws, so stroke
     * creation fails instead of drawing a solid line.
     */
    private static int[] getDashPattern(int type) {
        switch (type) {
            case 2:
                return DASH_1_1;

            case 1:
                return DASH_3_1;

            case 3:
                return DASH_3_1_1_1;

            case 4:
                return DASH_3_1_1_1_1_1;

            case 5:
                return DASH_1_3;

            case 6:
                return DASH_4_3;

            case 7:
                return DASH_8_3;

            case 8:
                return DASH_4_3_1_3;

            case 9:
                return DASH_8_3_1_3;

            case 10:
                return DASH_8_3_1_3_1_3;

            default:
                throw new RuntimeException("Unknown dashing " + type);
        }
    }


    /**
     * Used to implement thick to thin and thin to thick lines.
     */
    private static class ThinThickStroke implements Stroke, ScalableStroke {
        /**
         * Both strokes are stored as given; scaled returns a new instance rather than changing
         * them.
         */
        private Stroke thinStroke, thickStroke;
        private int style;

        public ThinThickStroke(Stroke thinStroke, Stroke thickStroke, int style) {
            this.thinStroke = thinStroke;
            this.thickStroke = thickStroke;
            this.style = style;
        }

        /**
         * The thick outline is cut to the inside of the shape for style 3, or to its outside for
         * any other style, then XORed with the thin outline, so areas covered by both are removed;
         * an open path's Area is its implicitly closed interior.
         */
        public Shape createStrokedShape(Shape s) {
            Area outline = new Area(thickStroke.createStrokedShape(s));
            if (style == 3) {
                outline.intersect(new Area(s));
            }
            else {
                outline.subtract(new Area(s));
            }
            outline.exclusiveOr(new Area(thinStroke.createStrokedShape(s)));
            return outline;
        }

        /**
         * The thin stroke's width is reported as this stroke's width, and scaled treats it as the
         * reference.
         */
        public float getWidth() {
            return ShapeUtils.strokeWidth(thinStroke);
        }

        /**
         * Scales the thin stroke to the requested width and the thick one by the same ratio: thin
         * 3 and thick 5 scaled to 6 give 6 and 10; the same width returns this.
         */
        public Stroke scaled(float width) {
            float oldWidth = getWidth();
            if (width != oldWidth) {
                return new ThinThickStroke(ShapeUtils.scaleStroke(thinStroke, width),
                                           ShapeUtils.scaleStroke(thickStroke, (width / oldWidth) * ShapeUtils.strokeWidth(thickStroke)),
                                           style);
            }
            else {
                return this;
            }
        }

        public String toString() {
            String s = (style == 3)
                    ? "ThinThickStroke("
                    : "ThickThinStroke(";
            return s + getWidth() + ")";
        }
    }
}
