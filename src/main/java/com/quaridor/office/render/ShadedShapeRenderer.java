/*
 * Draws a 3-D extrusion of a flat shape. An anonymous PathWalker, built inside renderShape, does
 * all the geometry in its instance initializer. It grows the shape, reads its settings from
 * numbered properties, and walks the flattened outline once. Each vertex is placed twice, at the
 * two depths, to build a front path and a back path through a rotation and then a scene transform.
 * Each edge between vertices becomes a quad side face, which is shaded and may be culled, and the
 * faces are sorted by depth. renderShape then paints the result in one of two property-selected
 * modes and returns the front path or null.
 */
package com.quaridor.office.render;

import com.quaridor.office.ShapeProperties;
import com.quaridor.vector.Matrix4;
import com.quaridor.vector.PathWalker;
import com.quaridor.vector.ShapeUtils;
import com.quaridor.vector.Transforms;
import com.quaridor.vector.VectorGraphics;
import com.quaridor.vector.Vector3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 Renders the extrusion of a shape: its front and back outlines and the
 side faces between them, shaded by two light sources and sorted by depth.
 */
public class ShadedShapeRenderer {

   /**
    * One-unit stroke with butt caps and bevel joins, used only in mode 1 to outline the side quads
    * in black.
    */
   private static final BasicStroke outlineStroke = new BasicStroke( 1f,
                                                                     BasicStroke.CAP_BUTT,
                                                                     BasicStroke.JOIN_BEVEL );

   /**
    * Paints onto g as a side effect. Returns the front path in mode 0 and null in every other
    * mode, even though the geometry is always computed.
    */
   public static Shape renderShape( final VectorGraphics g,
                                    final ShapeProperties props,
                                    final Shape shape ) {

      // The instance initializer runs the whole walk, so every field below is final in practice
      // once construction returns.
      final var pathWalker = new PathWalker() {
         private ShapeProperties properties;
         private Shape sourceShape;
         private double offsetX;
         private double offsetY;
         private Matrix4 rotation;
         private Matrix4 scene;
         // Flags with one entry per subpath of the grown shape, indexed by subpathIndex during the
         // walk.
         private boolean[] outwardNormal;
         private boolean[] isBoundaryFacing;
         // Starts at -1 so the first MOVETO raises it to 0, matching the first subpath flag.
         private int subpathIndex = -1;
         private Vector3 frontPoint = new Vector3();
         private Vector3 backPoint = new Vector3();
         private float[] colorComponents;
         private int mode;
         private GeneralPath fillPath, strokePath;
         // Holds Segment objects, which are sorted with Segment.compareTo after the walk.
         private List segments = new ArrayList();
         private Vector3 viewDir, lightDir1, lightDir2;
         private double ambient, intensity1, intensity2;

         {
            this.properties = props;
            this.sourceShape = shape;

            mode = properties.getInt( 713 );

            // Scale the depths
            final double s = 16 / 25400.0;
            offsetX = s * properties.getInt( 644 );
            offsetY = s * properties.getInt( 645 );

            rotation = rotationTransform( props, shape );
            scene = sceneTransform( props, shape );

            viewDir = new Vector3( 0, 0, 1 );
            // The view direction is carried into scene space with the normal matrix, which is the
            // form meant for directions rather than points.
            Transforms.transformPoint( scene.normalMatrix(), viewDir, viewDir );

            // Normalize light vectors, they might be zero size
            lightDir1 = new Vector3( properties.getInt( 723 ),
                                     properties.getInt( 724 ),
                                     properties.getInt( 725 ) );
            Vector3.normalize( lightDir1, lightDir1 );
            lightDir2 = new Vector3( properties.getInt( 727 ),
                                     properties.getInt( 728 ),
                                     properties.getInt( 729 ) );
            Vector3.normalize( lightDir2, lightDir2 );

            ambient = properties.getDouble( 722 );
            intensity1 = properties.getDouble( 726 );
            intensity2 = properties.getDouble( 730 );

            // Only the first three components (RGB) are used later. Each is scaled by the lighting
            // intensity.
            colorComponents = properties.getColor( 647 )
                  .getColorComponents( null );

            final Point2D pt = new Point2D.Double();

            // Grow the shape by 2
            final Shape grown = ShapeUtils.offsetShape( shape, 2.0 );

            // Record which subpaths wind with a negative area
            final List subs = ShapeUtils.splitSubpaths( grown );
            final int ssc = subs.size();
            outwardNormal = new boolean[ ssc ];
            isBoundaryFacing = new boolean[ ssc ];
            for ( int i = 0; i < ssc; ++i ) {
               final Shape sub = (Shape) subs.get( i );
               isBoundaryFacing[ i ] = ShapeUtils.signedArea( sub ) < 0;
            }
            // From here on both names refer to one array.
            outwardNormal = isBoundaryFacing; // Unnecessary as a separate array

            // Walk the shape to build the front and back paths
            // and the side segments for later z-sorting
            fillPath = new GeneralPath( ( (GeneralPath) grown ).getWindingRule() );
            strokePath = new GeneralPath( ( (GeneralPath) grown ).getWindingRule() );

            // The walk runs inside the initializer, so the paths and segments are complete when
            // the object exists. Curves are flattened as in signedArea, since onSegment builds
            // lines only.
            walkPath( grown.getPathIterator( null, 0.5 ) );
            // After sorting, the faces with the largest average depth come first. In mode 0 they
            // are filled first and then painted over by later faces.
            Collections.sort( segments );
         }

         public Shape fillShape() {
            return fillPath;
         }

         public Shape strokeShape() {
            return strokePath;
         }

         public List getSegments() {
            return segments;
         }

         // Judging by the side-face code, legflX and legflY are the previous vertex and coords
         // holds the current one.
         public void onSegment( final int verb,
                                final float legflX,
                                final float legflY,
                                final float[] coords ) {

            // The same 2-D vertex becomes the front point at depth offsetX and the back point at
            // depth offsetY. Each goes through the rotation first and then the scene.
            frontPoint.setX( coords[ 0 ] );
            frontPoint.setY( coords[ 1 ] );
            frontPoint.setZ( offsetX );
            Transforms.transformPoint( rotation, frontPoint, frontPoint );
            Transforms.transformPoint( scene, frontPoint, frontPoint );

            backPoint.setX( coords[ 0 ] );
            backPoint.setY( coords[ 1 ] );
            backPoint.setZ( offsetY );
            Transforms.transformPoint( rotation, backPoint, backPoint );
            Transforms.transformPoint( scene, backPoint, backPoint );

            switch( verb ) {
               case PathIterator.SEG_MOVETO:
                  // A MOVETO only starts a new subpath in both outlines. It returns before any
                  // side face is built, because there is no previous edge yet.
                  subpathIndex++;
                  fillPath.moveTo( (float) frontPoint.getX(), (float) frontPoint.getY() );
                  strokePath.moveTo( (float) backPoint.getX(), (float) backPoint.getY() );
                  return;
               case PathIterator.SEG_LINETO:
                  fillPath.lineTo( (float) frontPoint.getX(), (float) frontPoint.getY() );
                  strokePath.lineTo( (float) backPoint.getX(), (float) backPoint.getY() );
                  break;
               case PathIterator.SEG_CLOSE:
                  fillPath.closePath();
                  strokePath.closePath();
                  break;
            }

            // Side face between the previous point and this one
            frontPoint.setX( legflX );
            frontPoint.setY( legflY );
            frontPoint.setZ( offsetX );
            final Vector3 fp00 = Transforms.transformPoint( rotation, frontPoint, null );
            frontPoint.setZ( offsetY );
            final Vector3 fp01 = Transforms.transformPoint( rotation, frontPoint, null );
            frontPoint.setX( coords[ 0 ] );
            frontPoint.setY( coords[ 1 ] );
            final Vector3 fp11 = Transforms.transformPoint( rotation, frontPoint, null );
            frontPoint.setZ( offsetX );
            final Vector3 fp10 = Transforms.transformPoint( rotation, frontPoint, null );

            final Segment seg = new Segment();

            // Mode 1 draws outlines only, without shading
            if ( mode != 1 ) {
               // Screen out back-face geometry
               final Vector3 normal = Vector3.cross( Vector3.subtract( fp00, fp01, null ),
                                                     Vector3.subtract( fp01, fp11, null ), null );
               // The normal is the cross product of two edges of the quad: fp00 to fp01, which
               // runs along the depth, and fp01 to fp11, which runs along the outline edge.
               Vector3.normalize( normal, normal );
               final double d = Vector3.dot( normal, viewDir );
               // Because both arrays are the same, the two flags cancel in the xor below and only
               // the sign of d decides. The grown shape winds holes against their outline, so every
               // normal points out of the solid, and a face turned away from the viewer has d > 0;
               // edge-on faces (d = 0) are kept.
               final boolean isBoundaryOutward = outwardNormal[ subpathIndex ];
               final boolean isObverse = isBoundaryFacing[ subpathIndex ];
               final boolean discard = ( isObverse ^ ( d > 0.0 ) ) ^ isBoundaryOutward;

               if ( discard ) {
                  return;
               }

               // A light adds to a face only when the face's normal points against the light
               // direction. For example, a normal of (0,0,1) and a light of (0,0,-1) give a dot
               // product of -1, so the face gets the full intensity1. Back-lit faces are clamped
               // to 0, which leaves only the ambient term.
               final double ia1 = Math.max( 0.0,
                                            -Vector3.dot( normal, lightDir1 ) ) * intensity1,
                     ia2 = Math.max( 0.0,
                                     -Vector3.dot( normal, lightDir2 ) ) * intensity2,
                     intensity = ia1 + ia2 + ambient;

               // A NaN intensity drops the face rather than giving it a colour from NaN
               // components.
               if ( Double.isNaN( intensity ) ) {
                  return;
               }

               // Each channel is clamped to the range [0,1]. For example, a component of 0.8 at
               // intensity 1.5 gives 1.2, which is stored as 1. A negative intensity gives 0.
               seg.color = new Color( (float) Math.min( 1,
                                                        Math.max( 0,
                                                                  colorComponents[ 0 ] * intensity ) ),
                                      (float) Math.min( 1,
                                                        Math.max( 0,
                                                                  colorComponents[ 1 ] * intensity ) ),
                                      (float) Math.min( 1,
                                                        Math.max( 0,
                                                                  colorComponents[ 2 ] * intensity ) ) );
            }

            Transforms.transformPoint( scene, fp00, fp00 );
            Transforms.transformPoint( scene, fp01, fp01 );
            Transforms.transformPoint( scene, fp11, fp11 );
            Transforms.transformPoint( scene, fp10, fp10 );
            // Depth is the mean scene-space z of the four corners. For example, z values of 2, 2,
            // 4 and 4 give a depth of 3. This is the sort key.
            seg.depth = ( fp00.getZ() + fp01.getZ() + fp11.getZ() + fp10.getZ() ) / 4.0;

            final GeneralPath path = new GeneralPath();
            path.moveTo( (float) fp00.getX(), (float) fp00.getY() );
            path.lineTo( (float) fp10.getX(), (float) fp10.getY() );
            path.lineTo( (float) fp11.getX(), (float) fp11.getY() );
            path.lineTo( (float) fp01.getX(), (float) fp01.getY() );
            // In mode 1 the quad stays open and strokes only the edges fp00 to fp10, fp10 to fp11
            // and fp11 to fp01. The edge at the previous point is left out; when edges are
            // consecutive, the prior quad already drew it from its own fp10 to fp11.
            if ( mode != 1 ) {
               path.closePath();
            }
            seg.outline = path;
            segments.add( seg );
         }
      };

      // The segments were already built and sorted during construction, so this list is complete.
      final List segments = pathWalker.getSegments();
      switch( props.getInt( 713 ) ) {
         case 0:
            final List outlines = new ArrayList();
            for ( int i = 0; i < segments.size(); i++ ) {
               final Segment s = (Segment) segments.get( i );
               outlines.add( s.outline );
            }
            final Color c = props.getColor( 647 );
            // Mode 0 first fills the combined shape of all side quads and then the back outline,
            // both in the plain property-647 colour, as a base layer under the shaded faces.
            g.fillOutline( ShapeUtils.combineShapes( outlines,
                                                 1, false ),
                           c, null, null );
            g.fillOutline( pathWalker.strokeShape(), c, null, null );
            // The faces are then filled in sorted order, so faces later in the list cover earlier
            // ones.
            for ( int i = 0; i < segments.size(); i++ ) {
               final Segment s = (Segment) segments.get( i );
               g.fillOutline( s.outline, s.color, null, null );
            }
            return pathWalker.fillShape();
         case 1:
            for ( int i = 0; i < segments.size(); i++ ) {
               final Segment s = (Segment) segments.get( i );
               g.fillOutline( s.outline, null, Color.black, outlineStroke );
            }
            return null;
         default:
            return null;
      }
   }

   /**
    * One side face of the extrusion: its screen-space quad, its mean depth and its shaded colour.
    * The colour is null in mode 1.
    */
   private static class Segment implements Comparable {
      double depth;
      Color color;
      Shape outline;

      public int compareTo( final Object o ) {
         // The comparison is reversed to give descending depth. For this.depth = 3 and o.depth =
         // 1, d = -2, so the method returns -1 and the deeper face sorts first.
         final double d = ( (Segment) o ).depth - depth;
         return d < 0 ? -1 : d > 0 ? 1 : 0;
      }
   }

   // Rotates the shape about the center of its bounds
   private static Matrix4 rotationTransform( final ShapeProperties props,
                                             final Shape shape ) {
      // Rotations act about the centre of the shape's own bounds, with the shape moved there and
      // back by the translations t1 and t5.
      final Rectangle2D r = shape.getBounds2D();
      final Matrix4 t1 = Transforms
            .translation3D( -r.getCenterX(), -r.getCenterY(), 0 );

      final double rotx = props.getDouble( 705 );
      final double roty = props.getDouble( 704 );
      // Each factor is multiplied onto the left of the previous product. The order is: translate,
      // Z rotation from property 709, Y rotation from property 704, X rotation from the negated
      // property 705, and translate back.
      final Matrix4 t2 = Transforms
            .rotationZ( Math.toRadians( props.getDouble( 709 ) ) )
            .multiply( t1 );
      final Matrix4 t3 = Transforms.rotationY( Math.toRadians( roty ) )
            .multiply( t2 );
      final Matrix4 t4 = Transforms.rotationX( Math.toRadians( -rotx ) )
            .multiply( t3 );
      final Matrix4 t5 = Transforms
            .translation3D( r.getCenterX(), r.getCenterY(), 0.0 )
            .multiply( t4 );
      return t5;
   }

   private static Matrix4 sceneTransform( final ShapeProperties props,
                                          final Shape shape ) {
      // This branch gives an oblique projection. With a non-zero property 721 it shifts everything
      // in 2-D by property 721 divided by 100 along the angle from property 720. For example, sc =
      // 50 and an angle of 0 give a translation of (-0.5, 0). When sc is 0 the result stays the
      // identity.
      if ( props.getBoolean( 765 ) ) {
         Matrix4 scene = Matrix4.identity( 4, 4 );
         final double s = props.getDouble( 720 );
         final int sc = props.getInt( 721 );
         if ( sc != 0 ) {
            final double relDepth = sc / 100.0,
                  angleRad = Math.toRadians( s );
            scene = Transforms.translation2D( relDepth * -Math
                  .cos( angleRad ), relDepth * Math.sin( angleRad ) )
                  .multiply( scene );
         }
         return scene;
      } else {
         final double rotx = props.getDouble( 718 );
         final double roty = props.getDouble( 719 );
         final double originX = props.getInt( 715 );
         final double originY = props.getInt( 716 );
         final double originZ = props.getInt( 717 );
         // This is the same scale as the depths in the walker, applied here to the camera origin
         // from properties 715 to 717.
         final double s = 16 / 25400.0;
         final Vector3 cameraPos = new Vector3( s * originX,
                                                s * originY,
                                                s * originZ );
         final Rectangle2D r = shape.getBounds2D();
         // The camera looks at a point offset in proportion to the shape's width and height,
         // scaled by properties 718 and 719, with +Y as the up direction.
         return Transforms.lookAtMatrix( cameraPos,
                                         new Vector3( -rotx * r.getWidth(),
                                                      roty * r.getHeight(), 0 ),
                                         new Vector3( 0, 1, 0 ) );
      }
   }
}
