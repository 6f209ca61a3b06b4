/*
 * Keeps a 3x3 homogeneous matrix that maps 2D points with a perspective divide. translate, scale,
 * shear and perspective each build a delta from identity and concatenate it on the right, so the
 * newest step acts on points first. transformShape sends every path point through the matrix.
 */
package com.quaridor.vector;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Transform class that supports perspective transforms.
 */
public class ProjectiveTransform {
	/**
	 * Rows 0 and 1 give the x and y numerators, and row 2 gives the divisor.
	 */
	private double m00, m01, m02, m10, m11, m12, m20, m21, m22;
	
	public ProjectiveTransform() {
		reset();
	}

	public Shape transformShape( Shape shape ) {
		return new PointTransformingSink() {
				public void transformPoint( Point2D pt ) {
					double x = pt.getX();
					double y = pt.getY();
					
					// For an affine matrix, m20 and m21 are 0 and m22 is 1, so factor is 1; with
					// m20 = 0.5, the point (2, 0) gets factor 2 and x is halved; a zero factor
					// gives infinite or NaN coordinates.
					double factor =
						m20 * x + m21 * y + m22;
					
					pt.setLocation(
						(m00 * x + m01 * y + m02) / factor,
						(m10 * x + m11 * y + m12) / factor);
				}
			}.fromShape(shape);
	}

	public void translate( double movex, double movey ) {
		ProjectiveTransform delta = new ProjectiveTransform();
		delta.setTranslate(movex, movey);
		concatenate(delta);
	}
	
	public void scale( double scalex, double scaley ) {
		ProjectiveTransform delta = new ProjectiveTransform();
		delta.setScale(scalex, scaley);
		concatenate(delta);
	}

	public void shear( double shearx, double sheary ) {
		ProjectiveTransform delta = new ProjectiveTransform();
		delta.setShear(shearx, sheary);
		concatenate(delta);
	}

	public void perspective( double perx, double pery ) {
		ProjectiveTransform delta = new ProjectiveTransform();
		delta.setPerspective(perx, pery);		
		concatenate(delta);
	}

	public void reset() {
		m00 = m11 = m22 = 1;
		m01 = m02 = m10 = m12 = m20 = m21 = 0;
	}
	
	public void setPerspective( double perx, double pery ) {
		// Every set method starts from identity, so earlier contents are discarded.
		reset();
		m20 = perx;
		m21 = pery;
	}
	
	public void setScale( double scalex, double scaley ) {
		reset();
		m00 = scalex;
		m11 = scaley;		
	}

	public void setShear( double shearx, double sheary ) {
		reset();
		m01 = shearx;
		m10 = sheary;
	}

	public void setTranslate( double movex, double movey ) {
		reset();
		m02 = movex;
		m12 = movey;			
	}

	/**
	 * Computes this = this × delta into temporaries, so no entry is overwritten before all nine
	 * are computed.
	 */
	public void concatenate( ProjectiveTransform delta ) {
		double new00 =
			m00 * delta.m00 +
			m01 * delta.m10 +
			m02 * delta.m20;
			
		double new01 =
			m00 * delta.m01 +
			m01 * delta.m11 +
			m02 * delta.m21;
		
		double new02 =
			m00 * delta.m02 +
			m01 * delta.m12 +
			m02 * delta.m22;

		double new10 =
			m10 * delta.m00 +
			m11 * delta.m10 +
			m12 * delta.m20;
			
		double new11 =
			m10 * delta.m01 +
			m11 * delta.m11 +
			m12 * delta.m21;
		
		double new12 =
			m10 * delta.m02 +
			m11 * delta.m12 +
			m12 * delta.m22;

		double new20 =
			m20 * delta.m00 +
			m21 * delta.m10 +
			m22 * delta.m20;
			
		double new21 =
			m20 * delta.m01 +
			m21 * delta.m11 +
			m22 * delta.m21;
		
		double new22 =
			m20 * delta.m02 +
			m21 * delta.m12 +
			m22 * delta.m22;

		m00 = new00;
		m01 = new01;
		m02 = new02;
		m10 = new10;
		m11 = new11;
		m12 = new12;
		m20 = new20;
		m21 = new21;
		m22 = new22;
	}
	
}
