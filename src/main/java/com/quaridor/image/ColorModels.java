/*
 * Holds shared DirectColorModel instances for 24-bit RGB and 32-bit ARGB, in linear and sRGB
 * space, all with red in bits 16-23, green 8-15 and blue 0-7. It also converts raster samples in
 * place between straight and premultiplied alpha. premultiply and unpremultiply take a fast path
 * for byte component rasters or packed ARGB ints, and otherwise fall back to per-pixel
 * getPixel/setPixel with alpha taken as the last band. coerceRaster converts the data and then
 * returns a color model whose premultiplication flag matches it.
 */
package com.quaridor.image;

import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;

public class ColorModels {
	public static AffineTransform identityTransform = new AffineTransform();

	public static final ColorModel linearRgb24Model = new DirectColorModel(
			ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB),
			24, 0xFF0000, 0x00FF00, 0x0000FF, 0,
			false, DataBuffer.TYPE_INT);

	public static final ColorModel linearArgbPremulModel = new DirectColorModel(
			ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB),
			32, 0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000,
			true, DataBuffer.TYPE_INT);

	public static final ColorModel linearArgbModel = new DirectColorModel(
			ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB),
			32, 0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000,
			false, DataBuffer.TYPE_INT);

	public static final ColorModel srgbRgb24Model = new DirectColorModel(
			ColorSpace.getInstance(ColorSpace.CS_sRGB),
			24, 0xFF0000, 0x00FF00, 0x0000FF, 0,
			false, DataBuffer.TYPE_INT);

	public static final ColorModel srgbArgbPremulModel = new DirectColorModel(
			ColorSpace.getInstance(ColorSpace.CS_sRGB),
			32, 0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000,
			true, DataBuffer.TYPE_INT);

	public static final ColorModel srgbArgbModel = new DirectColorModel(
			ColorSpace.getInstance(ColorSpace.CS_sRGB),
			32, 0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000,
			false, DataBuffer.TYPE_INT);

	public static ColorModel coerceAlpha(ColorModel cm, boolean premultiplied) {
		if (cm.isAlphaPremultiplied() == premultiplied)
			return cm;
		// coerceData is applied to a throwaway 1x1 raster only to obtain the model with the other
		// premultiplication flag.
		return cm.coerceData(cm.createCompatibleWritableRaster(1, 1), premultiplied);
	}

	public static ColorModel coerceRaster(WritableRaster raster, ColorModel colorModel, boolean isPremuliplied) {
		// Without alpha, or when the flag already matches, the raster is left untouched and the
		// model is returned unchanged.
		if (!colorModel.hasAlpha())
			return colorModel;
		if (colorModel.isAlphaPremultiplied() == isPremuliplied)
			return colorModel;
		// The samples are converted before the model is switched, so the returned model describes
		// the new data.
		if (isPremuliplied)
			premultiply(raster);
		else
			unpremultiply(raster);
		return coerceAlpha(colorModel, isPremuliplied);
	}

	public static void premultiply(WritableRaster raster) {
		if (isByteComponent(raster.getSampleModel())) {
			premultiplyBytes(raster);
		} else if (isPackedArgb(raster.getSampleModel(), true)) {
			premultiplyPacked(raster);
		} else {
			int[] pixel = null;
			int components = raster.getNumBands();
			float factor = 1 / 255f;
			int ax = raster.getMinX();
			int bx = ax + raster.getWidth();
			int ay = raster.getMinY();
			int by = ay + raster.getHeight();
			for (int y = ay; y < by; y++) {
				for (int x = ax; x < bx; x++) {
					pixel = raster.getPixel(x, y, pixel);
					// The general path assumes samples range from 0 to 255; pixels with alpha 255
					// are left as they are.
					int alpha = pixel[components - 1];
					if (0 <= alpha && alpha < 255) {
						float fAlpha = alpha * factor;
						for (int c = 0; c < components - 1; c++) {
							// Scales by alpha/255 with rounding; for example, 200 at alpha 128
							// gives 100.
							pixel[c] = (int) (pixel[c] * fAlpha + 0.5f);
						}
						raster.setPixel(x, y, pixel);
					}
				}
			}
		}
	}

	public static void unpremultiply(WritableRaster raster) {
		if (isByteComponent(raster.getSampleModel())) {
			unpremultiplyBytes(raster);
		} else if (isPackedArgb(raster.getSampleModel(), true)) {
			unpremultiplyPacked(raster);
		} else {
			int components = raster.getNumBands();
			int[] pixel = null;
			int ax = raster.getMinX();
			int bx = ax + raster.getWidth();
			int ay = raster.getMinY();
			int by = ay + raster.getHeight();
			for (int y = ay; y < by; y++) {
				for (int x = ax; x < bx; x++) {
					pixel = raster.getPixel(x, y, pixel);
					int alpha = pixel[components - 1];
					// Alpha 0 is skipped, avoiding division by zero, and alpha 255 needs no
					// change.
					if (0 < alpha && alpha < 255) {
						float fAlpha = 255f / alpha;
						for (int c = 0; c < components - 1; c++) {
							// Multiplies by 255/alpha with rounding; for example, 100 at alpha 128
							// gives 199.
							pixel[c] = (int) (pixel[c] * fAlpha + 0.5f);
						}
						raster.setPixel(x, y, pixel);
					}
				}
			}
		}
	}

	public static boolean isPackedArgb(SampleModel sampleModel, boolean premultiplied) {
		if (!(sampleModel instanceof SinglePixelPackedSampleModel))
			return false;
		if (sampleModel.getDataType() != DataBuffer.TYPE_INT)
			return false;
		int[] bitMasks = ((SinglePixelPackedSampleModel) sampleModel).getBitMasks();
		// Three masks mean no alpha and are accepted only when premultiplied is false; four masks
		// must also put alpha in the top byte.
		if (bitMasks.length == 3) {
			if (premultiplied)
				return false;
		} else if (bitMasks.length != 4) {
			return false;
		}

		// check color bit masks
		if (bitMasks[0] != 0xFF0000)
			return false;
		if (bitMasks[1] != 0x00FF00)
			return false;
		if (bitMasks[2] != 0x0000FF)
			return false;

		// check alpha bit mask
		if (bitMasks.length == 4) {
			if (bitMasks[3] != 0xFF000000)
				return false;
		}

		return true;
	}

	public static boolean isByteComponent(SampleModel sampleModel) {
		// Only the model class and data type are checked; the byte paths then take the last band
		// offset as alpha.
		if (!(sampleModel instanceof ComponentSampleModel))
			return false;
		if (sampleModel.getDataType() != DataBuffer.TYPE_BYTE)
			return false;
		return true;
	}

	protected static void unpremultiplyPacked(WritableRaster raster) {
		SinglePixelPackedSampleModel sampleModel = (SinglePixelPackedSampleModel) raster.getSampleModel();
		int width = raster.getWidth();
		int yStride = sampleModel.getScanlineStride();
		DataBufferInt dataBuffer = (DataBufferInt) raster.getDataBuffer();
		// The start index adds the buffer offset and the raster's position relative to its sample
		// model, so child rasters start at the right element.
		int offset = dataBuffer.getOffset() + sampleModel.getOffset(raster.getMinX() - raster.getSampleModelTranslateX(),
				raster.getMinY() - raster.getSampleModelTranslateY());
		int[] data = dataBuffer.getBankData()[0];

		for (int y = 0; y < raster.getHeight(); y++) {
			int p = offset + y * yStride;
			int end = p + width;
			while (p < end) {
				int rgb = data[p];
				int alpha = rgb >>> 24;
				// Fully transparent pixels become 0x00FFFFFF: white with alpha 0.
				if (alpha <= 0) {
					data[p] = 0xFFFFFF;
				} else if (alpha < 255) {
					// The factor is 255/alpha in 16.16 fixed point. Each channel times factor,
					// masked to bits 16-23, gives the integer result; for example, alpha 128 gives
					// factor 130560 and channel 100 becomes 199. Results above 255 keep only their
					// low 8 bits.
					int factor = 0xFF0000 / alpha;
					data[p] = ((alpha << 24) |
							(((((rgb & 0xFF0000) >> 16) * factor) & 0xFF0000)) |
							((((((rgb & 0x00FF00) >> 8) * factor) & 0xFF0000) >> 8)) |
							(((((rgb & 0x0000FF) >> 0) * factor) & 0xFF0000) >> 16));
				}
				p++;
			}
		}
	}

	protected static void premultiplyPacked(WritableRaster raster) {
		SinglePixelPackedSampleModel sampleModel = (SinglePixelPackedSampleModel) raster.getSampleModel();
		int width = raster.getWidth();
		int yStride = sampleModel.getScanlineStride();
		DataBufferInt dataBuffer = (DataBufferInt) raster.getDataBuffer();
		int offset = dataBuffer.getOffset() + sampleModel.getOffset(raster.getMinX() - raster.getSampleModelTranslateX(),
				raster.getMinY() - raster.getSampleModelTranslateY());
		int[] data = dataBuffer.getBankData()[0];

		for (int y = 0; y < raster.getHeight(); y++) {
			int p = offset + y * yStride;
			int end = p + width;
			while (p < end) {
				int rgb = data[p];
				int alpha = rgb >>> 24;
				// Alpha comes from >>> 24 and is never negative, so only opaque pixels are
				// skipped.
				if (0 <= alpha && alpha < 255) {
					// Each channel is multiplied in its own position, shifted right 8 (dividing by
					// 256), and masked back to its byte; for example, red 200 at alpha 128 becomes
					// 100.
					data[p] =
							(alpha << 24) |
									(((rgb & 0xFF0000) * alpha >> 8) & 0xFF0000) |
									(((rgb & 0x00FF00) * alpha >> 8) & 0x00FF00) |
									(((rgb & 0x0000FF) * alpha >> 8) & 0x0000FF);
				}
				p++;
			}
		}
	}

	protected static void unpremultiplyBytes(WritableRaster raster) {
		ComponentSampleModel sampleModel = (ComponentSampleModel) raster.getSampleModel();
		int width = raster.getWidth();
		int yStride = sampleModel.getScanlineStride();
		int xStride = sampleModel.getPixelStride();
		int[] bandOffsets = sampleModel.getBandOffsets();
		DataBufferByte dataBuffer = (DataBufferByte) raster.getDataBuffer();
		int offset = dataBuffer.getOffset() + sampleModel.getOffset(raster.getMinX() - raster.getSampleModelTranslateX(),
				raster.getMinY() - raster.getSampleModelTranslateY());
		// Alpha is the last band, and every earlier band is treated as a color.
		int alphaOffset = bandOffsets[bandOffsets.length - 1];
		int bands = bandOffsets.length - 1;
		byte[] data = dataBuffer.getBankData()[0];

		for (int y = 0; y < raster.getHeight(); y++) {
			int p = offset + y * yStride;
			int end = p + width * xStride;
			while (p < end) {
				int alpha = data[p + alphaOffset] & 0xFF;
				// Fully transparent pixels get every color band set to 255.
				if (alpha == 0) {
					for (int b = 0; b < bands; b++) {
						data[p + bandOffsets[b]] = (byte) 0xFF;
					}
				} else if (alpha < 255) {
					// Uses the same 16.16 fixed-point reciprocal as the packed path; the byte cast
					// keeps only the low 8 bits of results above 255.
					int factor = 0xFF0000 / alpha;
					for (int b = 0; b < bands; b++) {
						int c = p + bandOffsets[b];
						data[c] = (byte) (((data[c] & 0xFF) * factor) >>> 16);
					}
				}
				p += xStride;
			}
		}
	}

	protected static void premultiplyBytes(WritableRaster raster) {
		ComponentSampleModel sampleModel = (ComponentSampleModel) raster.getSampleModel();
		int width = raster.getWidth();
		int yStride = sampleModel.getScanlineStride();
		int xStride = sampleModel.getPixelStride();
		int[] bandOffsets = sampleModel.getBandOffsets();
		DataBufferByte dataBuffer = (DataBufferByte) raster.getDataBuffer();
		int offset = dataBuffer.getOffset() + sampleModel.getOffset(raster.getMinX() - raster.getSampleModelTranslateX(),
				raster.getMinY() - raster.getSampleModelTranslateY());
		int alphaOffset = bandOffsets[bandOffsets.length - 1];
		int bands = bandOffsets.length - 1;
		byte[] data = dataBuffer.getBankData()[0];

		for (int y = 0; y < raster.getHeight(); y++) {
			int p = offset + y * yStride;
			int end = p + width * xStride;
			while (p < end) {
				int alpha = data[p + alphaOffset] & 0xFF;
				// Non-opaque pixels are scaled by alpha and shifted right 8; for example, 200 at
				// alpha 128 becomes 100, and alpha 0 zeroes the color.
				if (alpha != 255) {
					for (int b = 0; b < bands; b++) {
						int c = p + bandOffsets[b];
						data[c] = (byte) (((data[c] & 0xFF) * alpha) >> 8);
					}
				}
				p += xStride;
			}
		}
	}

}
