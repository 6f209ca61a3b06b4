/*
 * Writes zeros into a rectangle of a WritableRaster one row at a time. It reuses one zero array,
 * typed to the raster's transfer type and sized for a full row of the raster given to create.
 */
package com.quaridor.image;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/** Use to set zeroes in a Raster. */
public class RasterZeroer {
	private Object zeroes;

	private RasterZeroer(Object zeroes) {
		this.zeroes = zeroes;
	}

	/**
	 * width times data elements per pixel must not exceed the row length fixed by create.
	 */
	public void fill(WritableRaster raster, int x, int y, int width, int height) {
		for (int i = 0; i < height; i++) {
			raster.setDataElements(x, y + i, width, 1, zeroes);
		}
	}

	public static RasterZeroer create(Raster raster) {
		int length = raster.getWidth() * raster.getNumDataElements();
		switch (raster.getTransferType()) {
		case DataBuffer.TYPE_BYTE:
			return new RasterZeroer(new byte[length]);
		case DataBuffer.TYPE_USHORT:
		case DataBuffer.TYPE_SHORT:
			// Signed and unsigned shorts both use a short[] transfer array.
			return new RasterZeroer(new short[length]);
		case DataBuffer.TYPE_INT:
			return new RasterZeroer(new int[length]);
		case DataBuffer.TYPE_FLOAT:
			return new RasterZeroer(new float[length]);
		case DataBuffer.TYPE_DOUBLE:
			return new RasterZeroer(new double[length]);
		}
		throw new IllegalArgumentException("Cannot create zeroer for " + raster);
	}
}
