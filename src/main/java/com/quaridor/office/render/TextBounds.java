package com.quaridor.office.render;

import com.quaridor.office.PresetTable;
import com.quaridor.office.ShapeProperties;
import com.quaridor.util.ObjectConverter;
import com.quaridor.vector.ShapeUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/**
 Utility methods for computing the text bounds and path segments of shapes.
 */
public class TextBounds {

   private static Object defaultPathData =
         PresetTable.getPresetValues( 75 ).get( new Integer( 325 ) );

   private TextBounds() {
   }

   /**
    Negative sized rects are normalized to have a non-negative size.
    A negative width adds half of it to X, and a negative height adds
    half of it to Y. Width and height are then clipped to a minimum of 0.
    */
   public static void normalizeRect( final Rectangle2D rect ) {
      // Only sizes below zero trigger a change, so a rect with zero or positive size keeps its
      // exact position.
      final double w = rect.getWidth(), h = rect.getHeight();
      if ( w < 0 || h < 0 ) {
         // Half of a negative size is added, so width -10 at x 100 gives x 95 and width 0.
         rect.setRect( rect.getX() + (w < 0 ? w / 2 : 0),
                       rect.getY() + (h < 0 ? h / 2 : 0),
                       Math.max( 0, w ),
                       Math.max( 0, h ) );
      }
   }

   /**
    Tests if the given angle is rotated an odd number of quarter turns.
    */
   public static boolean isOddQuarterTurn( final double angle ) {
      // Adding 45 rounds to the nearest quarter turn: 80 becomes 125, quarter 1, odd; 30 becomes
      // 75, quarter 0, even.
      final double a = normalizeAngle( angle + 45.0 );
      return ( (int) ( a / 90.0 ) ) % 2 == 1;
   }

   /**
    Normalizes the given angle to be between [0..360) degrees.
    */
   public static double normalizeAngle( final double a ) {
      // Java's % keeps the sign of the dividend, so -30 gives -30 here and 330 after the
      // correction below.
      final double t = a % 360.0;
      return ( t < 0.0 ) ? t + 360.0 : t;
   }

   /**
    Returns a rectangle centered at center with size
    of relativeWidth * r.getWidth() and
    relativeHeight * r.getHeight().
    */
   public static Rectangle2D centeredRect( final Point2D center,
                                           final Rectangle r,
                                           final double relativeWidth,
                                           final double relativeHeight ) {
      // Math.abs keeps the size non-negative when a relative factor is negative, so the center
      // stays fixed.
      final double
            w = Math.abs( relativeWidth * r.getWidth() ),
            h = Math.abs( relativeHeight * r.getHeight() );
      return new Rectangle2D.Double( center.getX() - w / 2,
                                     center.getY() - h / 2,
                                     w, h );
   }

   public static double relativeAspect( final Rectangle r,
                                        final double relWidth,
                                        final double relHeight ) {
      // A zero relative height or zero rect height divides by zero and gives infinity or NaN.
      return Math.abs( relWidth * r.getWidth() )
             / Math.abs( relHeight * r.getHeight() );
   }

   public static ThresholdScaler interval( final ShapeProperties props,
                                           final double scale ) {
      return ThresholdScaler.create( props.getInt( 339 ),
                                     props.getInt( 340 ),
                                     scale );
   }

   /**
    Computes the simple text bounds, scaled by the given scaler.
    Note the returned bounds always have a width and height of at least 1.
    The text insets are not applied.
    */
   public static Rectangle2D textBounds( final ShapeProperties props,
                                         final ThresholdScaler thresh ) {
      // The flag passed is true for X values and false for Y values.
      final double x = thresh.apply( props.getDouble( 320 ), true ),
            y = thresh.apply( props.getDouble( 321 ), false ),
            x1 = thresh.apply( props.getDouble( 322 ), true ),
            y1 = thresh.apply( props.getDouble( 323 ), false );
      // Sizes are clamped to at least 1, so inverted or equal corners still give a non-empty rect.
      return new Rectangle2D.Double( x, y,
                                     Math.max( 1, x1 - x ),
                                     Math.max( 1, y1 - y ) );
   }

   /**
    Computes the text bounds from the shape's text rectangle formulas,
    falling back to the simple text bounds when there are none.
    Note the text insets are not applied.
    */
   public static Rectangle2D computeTextBounds( final ShapeProperties props,
                                                final ThresholdScaler thresh ) {
      final Object f = props.getValue( 343 );
      if ( f == null ) {
         return textBounds( props, thresh );
      }

      final int rotation = getRotation( props );

      // Each group of four values is one rect, as left, top, right, bottom.
      final double[] c = computePoints( props, thresh, f );

      // A length that is not a multiple of 4 drops the trailing values.
      final int rectCount = c.length / 4;

      // An even number of rects uses the later ones when the text is
      // turned by a quarter.
      final boolean swapWH = rectCount % 2 == 0 &&
                             ( rotation == 90 ||
                               rotation == 270 );

      switch( rectCount ) {

         case 1:
            // With one rect swapWH is always false, since 1 is odd, so offset 0 is used.
            return rectFromQuad( c, swapWH ? 4 : 0 );
         case 2:
            return rectFromQuad( c, swapWH ? 4 : 0 );
         case 3:
         case 6:
            // Three rects are blended by the adjust value against the insets' midpoint; six rects
            // add a second set of three for quarter turns.
            final int[] textInsets = (int[]) props.getValue( 1000 );
            final float insetL = textInsets[ 0 ],
                  insetR = textInsets[ 1 ],
                  center = ( insetL + insetR ) / 2;
            final float adj = props.getInt( 327 );

            // Below the midpoint the first and second rects are blended, at insetL fully the
            // first; at or above it the second and third, at insetR fully the third.
            if ( adj < center ) {
               // If insetL equals the midpoint the fraction divides by zero; Java float division
               // gives infinity or NaN rather than throwing.
               return ShapeUtils.interpolate(
                     rectFromQuad( c, swapWH ? 12 : 0 ),
                     rectFromQuad( c, swapWH ? 16 : 4 ),
                     ( adj - insetL ) / ( center - insetL ) );
            }
            else {
               return ShapeUtils.interpolate(
                     rectFromQuad( c, swapWH ? 16 : 4 ),
                     rectFromQuad( c, swapWH ? 20 : 8 ),
                     ( adj - center ) / ( insetR - center ) );
            }

         default:
            throw new IllegalStateException( "Unknown text rect count " +
                                             rectCount );
      }
   }

   public static int getRotation( final ShapeProperties props ) {
      // Flow kinds 1 and 4 add a quarter turn
      int drawnRotation = props.getInt( 137 );
      switch( props.getInt( 136 ) ) {
         case 1:
         case 4:
            drawnRotation++;
            break;
      }
      // Only quarter turns are kept, so a count of 5 gives 90 and the result is always 0, 90, 180
      // or 270 for non-negative counts.
      return ( drawnRotation % 4 ) * 90;
   }

   private static Rectangle2D rectFromQuad( final double[] quad,
                                            final int ofs ) {
      // Width and height are right minus left and bottom minus top, and may be negative if the
      // corners are inverted.
      return new Rectangle2D.Double( quad[ ofs ],
                                     quad[ ofs + 1 ],
                                     quad[ ofs + 2 ] - quad[ ofs ],
                                     quad[ ofs + 3 ] - quad[ ofs + 1 ] );
   }

   public static void applyTextInsets( final ShapeProperties props,
                                       final Rectangle2D rect ) {
      applyInsets( props, rect, 1 );
   }

   private static void applyInsets( final ShapeProperties props,
                                    final Rectangle2D rect,
                                    final int m ) {
      double thickIn = 0.0;
      if ( props.getBoolean( 508 ) ) {
         // Half the line width is added to every inset, so a 4 unit stroke pushes text 2 units
         // further in on each side.
         thickIn = props.getLength( 459 ) / 2.0;
      }
      final double x0 = thickIn + props.getLength( 129 ),
            y0 = thickIn + props.getLength( 130 ),
            x1 = thickIn + props.getLength( 131 ),
            y1 = thickIn + props.getLength( 132 );
      // m scales the change; with 1 the rect shrinks by the insets, with -1 it would grow by them.
      rect.setRect( rect.getX() + x0 * m,
                    rect.getY() + y0 * m,
                    rect.getWidth() - ( x0 + x1 ) * m,
                    rect.getHeight() - ( y0 + y1 ) * m );
   }

   private static double[] computePoints( final ShapeProperties props,
                                          final ThresholdScaler thresh,
                                          final Object f ) {
      return FormulaEvaluator.computeValues( ObjectConverter.toIntArray( f ),
                                             (short[])
                                                   props.getValue( 342 ),
                                             props,
                                             thresh );
   }

   /**
    Computes the path segments of the shape and updates the fill and
    stroke flags.
    */
   public static List computeSegments( final ShapeProperties props,
                                       final ThresholdScaler thresh,
                                       final int geometryKind,
                                       final BitSet fill,
                                       final BitSet stroke ) {
      final Object f = props.getValue( 325 );
      if ( f == null ) {
         return Collections.EMPTY_LIST;
      }
      // Kind 75 draws with the preset path data loaded once in the static field, but only when the
      // shape has its own path data.
      final Object pathData = geometryKind == 75 ? defaultPathData : f;
      final List segments = SegmentFactory.decodePath( computePoints( props,
                                                                      thresh,
                                                                      pathData ),
                                                       (short[]) props.getValue( 326 ),
                                                       stroke,
                                                       fill );
      if ( geometryKind == 19 ) {
         // Kind 19 reverses the segment order and makes segment 0 filled only and segment 1
         // stroked only.
         Collections.reverse( segments );
         fill.set( 0 );
         fill.clear( 1 );
         stroke.set( 1 );
         stroke.clear( 0 );
      }

      // These properties override any other semantics.
      if ( props.getBoolean( 241 ) ) {
         // These overrides run after the kind 19 flags and can set them again.
         fill.set( 0 );
         stroke.set( 0 );
      }
      if ( !props.getBoolean( 443 ) ) {
         // xor with itself clears every bit, so without the fill property nothing is filled.
         fill.xor( fill );
      }
      if ( !props.getBoolean( 508 ) ) {
         // The same clearing applies to stroke flags without the line property.
         stroke.xor( stroke );
      }
      return segments;
   }
}
