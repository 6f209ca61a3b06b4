/*
 * Abstract image that reports its format code, data source, size and transparency, and decodes
 * itself to a BufferedImage.
 */
package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public abstract class BaseImage implements Transparency {
	public abstract int getFormat();

	public abstract DataSource getSource();

	public abstract Dimension getDimension();

	public abstract BufferedImage getImage();

	/**
	 * Decodes the whole image through getImage, then has ImageOps crop srcRegion and scale it to
	 * size; subclasses may override this to read only the region.
	 */
	public BufferedImage getScaledImage(Rectangle srcRegion, Dimension size) {
		return ImageOps.scale(getImage(), srcRegion, size);
	}
}
