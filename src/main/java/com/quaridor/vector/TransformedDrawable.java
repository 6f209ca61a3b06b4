/*
 * Draws a wrapped drawable inside an inset area of the given clip.
 */
package com.quaridor.vector;

import java.awt.geom.Rectangle2D;

public class TransformedDrawable implements Drawable {
	private Drawable wrapped;
	private RectangleLayout transform;

	public TransformedDrawable(Drawable wrap, 
		RectangleLayout transform ) {
		this.wrapped = wrap;
		this.transform = transform;
	}

	public void render( VectorGraphics w, Rectangle2D clip ) {
		// save and restore keep the transform and clip changes from leaking into later drawing.
		w.save();
		
		Rectangle2D target = transform.layout(clip);
		w.setTransform(ShapeUtils.fitTransform(target, clip));
		w.setClip(target);

		wrapped.render(w, clip);
		
		w.restore();
	}

}
