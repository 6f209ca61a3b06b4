package com.quaridor.metafile;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * A PICT pen, fill or background pattern: 0 an 8x8 bit pattern, 1 a pixel image, 2 a plain color.
 */
public class PixPattern
{
	public int type;
	/** 64 pattern bits, the top row in the highest byte */
	public long pattern;
	/**
	 * image is set only for type 1, and color only for type 2.
	 */
	public BufferedImage image;
	public Color color;
}
