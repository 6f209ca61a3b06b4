/*
 * Rebuilds a shape as a GeneralPath. fromShape or fromIterator starts a fresh path with the stored
 * winding rule, and the inherited walk then calls onSegment once per segment so that the same
 * segment is appended to that path.
 */
package com.quaridor.vector;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * Builds a <code>GeneralPath</code> from walked path segments
 */
public class PathShapeBuilder extends PathWalker {
	protected GeneralPath path;
	protected int windingRule;

	public PathShapeBuilder() {
		// Non-zero winding is the default fill rule.
		this(GeneralPath.WIND_NON_ZERO);
	}

	public PathShapeBuilder(int windingRule ) {
		this.windingRule = windingRule;
	}

	public Shape fromShape( Shape s ) {
		// Each call replaces path, so a later call starts empty instead of appending to the last
		// result.
		path = new GeneralPath(windingRule);
		walkShape(s);
		return path;
	}
	
	public Shape fromIterator(PathIterator iter) {
		path = new GeneralPath(windingRule);
		walkPath(iter);
		return path;
	}

	/**
	 * path must already exist, so this is only used during fromShape or fromIterator; it reads two
	 * coordinates for move or line, four for quad, six for cubic and none for close.
	 */
	public void onSegment( int type, float lastX, float lastY, float[] pts ) {
		switch ( type ) {
			case PathIterator.SEG_MOVETO:
				path.moveTo(pts[0], pts[1]);
				break;
			case PathIterator.SEG_LINETO:
				path.lineTo(pts[0], pts[1]);
				break;
			case PathIterator.SEG_QUADTO:
				path.quadTo(pts[0], pts[1], pts[2], pts[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				path.curveTo(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);
				break;
			case PathIterator.SEG_CLOSE:
				path.closePath();
				break;
		}
	}
}
