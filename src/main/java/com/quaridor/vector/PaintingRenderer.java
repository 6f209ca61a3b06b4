package com.quaridor.vector;

import com.quaridor.util.Assert;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Renderer that handles paints that need rasterization.
 */
public class PaintingRenderer extends GraphicsTarget {
	/**
	 * Shared by every paint and composite context this class creates; it starts empty, so no hints
	 * are passed.
	 */
	private static final RenderingHints renderingHints =
		new RenderingHints(null);

	public PaintingRenderer(Image image ) {
		super(image);
	}

	public void drawGlyphs(GlyphVector glyphs, float x, float y, Paint pt,
		Point2D baseShift) {
		// The paint is resolved before the check, so the assertion applies to the paint actually
		// drawn. Glyphs never go through rasterization here.
		pt = resolvePaint(pt);
		Assert.assertFalse(ShapeUtils.needsRaster(pt));
		super.drawGlyphs(glyphs, x, y, pt, baseShift);
	}

	/**
	 * @see VectorGraphics#fillOutline(Shape, Paint, Paint, Stroke)
	 */
	public void fillOutline( Shape toFill, Paint fillPaint, Paint outlinePaint,
		Stroke outlineStroke ) {
		fillPaint = resolvePaint(fillPaint);
		outlinePaint = resolvePaint(outlinePaint);

		// Check for easy cases and fast code paths
		if ( !ShapeUtils.needsRaster(fillPaint) &&
			!ShapeUtils.needsRaster(outlinePaint) &&
			!ShapeUtils.isCompositing(getComposite()) ) {
			paintShape(graphics, toFill, fillPaint, outlinePaint, outlineStroke);
			return;
		}

		// The bounds are taken in user space, before the transform is cleared, because paint
		// contexts expect the user-space bounds together with the old transform.
		Rectangle2D rect = toFill.getBounds2D();
		AffineTransform oldT = graphics.getTransform();
		// Both shapes are already mapped into device space by oldT, so drawing them under the old
		// transform would apply it twice.
		graphics.setTransform(new AffineTransform());

		// Draw fill
		if ( fillPaint != null ) {
			// Transform fillShape into g-system
			Shape fillShape = oldT.createTransformedShape(toFill);
			// The paint is swapped for a texture over the device-space bounds of the shape, so it
			// lines up with the untransformed graphics.
			fillPaint =
				rasterizePaint(fillPaint, rect, fillShape.getBounds(), oldT);
			drawShapeComposited(fillShape, fillPaint, null, null,
				getComposite());
		}

		// Draw outline
		if ( outlinePaint != null ) {
			// Transform outlineShape into g-system
			Shape outlineShape =
				oldT.createTransformedShape(outlineStroke.createStrokedShape(toFill));
			outlinePaint =
				rasterizePaint(outlinePaint, rect, outlineShape.getBounds(),
					oldT);
			drawShapeComposited(outlineShape, outlinePaint, null, null,
				getComposite());
		}

		// This only runs when neither part throws; an exception leaves the graphics with an
		// identity transform.
		graphics.setTransform(oldT);
	}

	/**
	 * Given a composite, rasterize the affected region, perform
	 * the composite, then blit the result back to the g2
	 */
	private void drawShapeComposited( Shape g2Shape, Paint fillPaint, Paint outlinePaint,
		Stroke outlineStroke, Composite composite ) {
		if ( !ShapeUtils.isCompositing(composite) ) {
			paintShape(graphics, g2Shape, fillPaint, outlinePaint, outlineStroke);
			return;
		}

		// This cast requires the target image to be a BufferedImage.
		BufferedImage gImage = (BufferedImage)image;

		// Determine clip region (i.e., intersection of shape bounds and g2
		// bounds)
		Rectangle imageBounds =
			new Rectangle(0, 0, gImage.getWidth(), gImage.getHeight());
		Rectangle region = g2Shape.getBounds();
		if ( outlinePaint != null ) {
			region.add(outlineStroke.createStrokedShape(g2Shape).getBounds());
		}
		// Five pixels of slack keep antialiased edges from being cut off at the shape bounds.
		region.grow(5, 5);
		// The region is clipped to the image, so getSubimage below stays in range. If the shape
		// lies wholly outside the image, the region is empty and there is nothing to draw.
		region = region.intersection(imageBounds);
		if ( region.isEmpty() ) {
			return;
		}

		// Render to util image
		BufferedImage sImage = new BufferedImage(
			region.width, region.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D sGraphic = sImage.createGraphics();
		sGraphic.setPaint(new Color(0x00000000, true));
		sGraphic.fill(region);
		// Shapes are in image coordinates. This shift maps region.x,region.y to 0,0 of the scratch
		// image.
		sGraphic.translate(-region.x, -region.y);
		paintShape(sGraphic, g2Shape, fillPaint, outlinePaint, outlineStroke);
		sGraphic.dispose();

		// Composite util image to g2 image
		Raster src = sImage.getRaster();
		// The subimage shares its raster with gImage, so composing into dest writes straight into
		// the target image.
		BufferedImage dImage =
			gImage.getSubimage(region.x, region.y, region.width, region.height);
		WritableRaster dest = dImage.getRaster();

		CompositeContext ctx = composite.createContext(
			sImage.getColorModel(), dImage.getColorModel(), renderingHints);
		// dest is both the destination input and the output, so the shape is blended over the
		// existing pixels.
		ctx.compose(src, dest, dest);
		ctx.dispose();

	}

	/**
	 * Draw a filled and/or outlined shape to a Graphics2D
	 */
	private static void paintShape( Graphics2D g2, Shape g2Shape, Paint fillPaint, Paint outlinePaint,
		Stroke outlineStroke ) {
		if ( fillPaint != null ) {
			g2.setPaint(fillPaint);
			g2.fill(g2Shape);
		}

		if ( outlinePaint != null ) {
			g2.setPaint(outlinePaint);
			// Basic strokes are drawn directly, others are filled as
			// stroked shapes
			if ( outlineStroke instanceof BasicStroke ) {
				g2.setStroke(outlineStroke);
				g2.draw(g2Shape);
			} else {
				// Other strokes are turned into their outline and filled, which does not rely on
				// the graphics drawing with the stroke itself.
				g2.fill(outlineStroke.createStrokedShape(g2Shape));
			}
		}
	}

	private Paint rasterizePaint(Paint paint, Rectangle2D rect, Rectangle bounds, 
		AffineTransform cachedTransform ) {
		// Paints that don't need rasterizing are used as they are
		if ( !ShapeUtils.needsRaster(paint) ) {	return paint; }
		// Empty bounds, such as those of a straight line, cover no pixel, so nothing is painted
		if ( bounds.isEmpty() ) { return new Color(0, true); }

		// Blit out tiles and render
		PaintContext context = paint.createContext(
			null, bounds, rect, cachedTransform, renderingHints);

		WritableRaster rVal = null;
		final int TSIZE = 32;
		// The paint is sampled in 32-pixel tiles across the bounds. The last row and column of
		// tiles may reach past the bounds; setRect clips them to rVal.
		for ( int y = bounds.y, n = bounds.y + bounds.height; y < n;
			y += TSIZE ) {
			for ( int x = bounds.x, m = bounds.x + bounds.width; x < m;
				x += TSIZE ) {
				Raster tile = context.getRaster(x, y, TSIZE, TSIZE);

				if ( rVal == null ) {
					// The raster is sized from the first tile, so it matches the color model of
					// the context. Empty bounds were turned away above.
					rVal =
						tile.createCompatibleWritableRaster(bounds.width, bounds.height);
				}

				// Tile origins may not be zero. Subtracting minX/minY and adding the offset from
				// bounds places each tile at its position relative to bounds, for example tile
				// x=64 with bounds.x=32 at column 32.
				rVal.setRect(-tile.getMinX() + (x - bounds.x), 
					-tile.getMinY() + (y - bounds.y), tile);
			}
		}

		// Create image
		BufferedImage rImage = new BufferedImage(
			context.getColorModel(), rVal, false, null);

		// Anchoring the texture at bounds makes it repeat from exactly the region that was
		// rasterized.
		return new TexturePaint(rImage, bounds);
	}
}
