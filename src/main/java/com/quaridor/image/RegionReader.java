/*
 * Defines how to decode one source rectangle of an image from a DataSource, scaled to a requested
 * output size.
 */
package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

public interface RegionReader {
	public BufferedImage readRegion(DataSource source, int imageIdx, Rectangle srcRegion, Dimension size) 
			throws IOException;
}
