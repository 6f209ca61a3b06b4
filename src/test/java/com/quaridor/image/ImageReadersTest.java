/*
 * Tests LazyImage decoding PNG, JPEG, BMP and header-less DIB data, reading a scaled region, and
 * the placeholder given for damaged data. It also checks that IIOImageReader leaves no ImageIO
 * cache file, and how ImageOps colorizes and filters a bit pattern. sample draws a known image,
 * encode writes it through ImageIO, and assertSamePixels compares images by mean channel
 * difference.
 */
package com.quaridor.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaridor.io.ArrayDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.LookupOp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageReadersTest {
    /**
     * Columns 0 to 15 get one colour and columns 16 to 23 another, and the lower eight rows flip
     * the red and green bytes. For example x 20, y 10 gives 0xFF0044AA ^ 0x00FFFF00 = 0xFFFFBBAA.
     * In the ARGB sample, row 15 gets alpha 0x80, so that image is translucent.
     */
    private static BufferedImage sample(int type) {
        BufferedImage image = new BufferedImage(24, 16, type);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 24; x++) {
                int argb = (x < 16 ? 0xFFCC2200 : 0xFF0044AA) ^ (y < 8 ? 0 : 0x00FFFF00);
                if (type == BufferedImage.TYPE_INT_ARGB && y == 15) argb &= 0x80FFFFFF;
                image.setRGB(x, y, argb);
            }
        }
        return image;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer exists for the format, so this fails early
        // instead of comparing against empty data.
        assertTrue(ImageIO.write(image, format, out));
        return out.toByteArray();
    }

    /** The mean difference of the channels must stay within the tolerance. */
    private static void assertSamePixels(BufferedImage expected, BufferedImage actual, int tolerance) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        long sum = 0;
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                int e = expected.getRGB(x, y), a = actual.getRGB(x, y);
                for (int shift = 0; shift < 32; shift += 8) {
                    // Adds the absolute difference of each of the four bytes of the ARGB value.
                    sum += Math.abs(((e >> shift) & 0xFF) - ((a >> shift) & 0xFF));
                }
            }
        }
        // The limit is four channels times tolerance times pixel count; for 24 by 16 pixels at
        // tolerance 8 that is 4 × 8 × 384 = 12288.
        assertTrue("mean difference " + sum, sum <= 4L * tolerance * expected.getWidth() * expected.getHeight());
    }

    /** Decodes as a picture fill does: format code 0 JPEG, 2 PNG, 3 DIB or BMP. */
    private static LazyImage picture(byte[] data, int format) {
        return new LazyImage(new ArrayDataSource(data), format);
    }

    @Test
    public void decodesPngJpegBmpAndDib() throws IOException {
        BufferedImage argb = sample(BufferedImage.TYPE_INT_ARGB);
        LazyImage png = picture(encode(argb, "png"), 2);
        assertEquals(Transparency.TRANSLUCENT, png.getTransparency());
        assertSamePixels(argb, png.getImage(), 0);

        BufferedImage indexed = sample(BufferedImage.TYPE_BYTE_INDEXED);
        // The indexed sample already holds its palette colours, so the round trip through PNG must
        // match exactly and keep an IndexColorModel.
        LazyImage palette = picture(encode(indexed, "png"), 2);
        assertEquals(Transparency.OPAQUE, palette.getTransparency());
        assertTrue(palette.getImage().getColorModel() instanceof IndexColorModel);
        assertSamePixels(indexed, palette.getImage(), 0);

        BufferedImage rgb = sample(BufferedImage.TYPE_INT_RGB);
        LazyImage jpeg = picture(encode(rgb, "jpeg"), 0);
        assertEquals(new Dimension(24, 16), jpeg.getDimension());
        // JPEG is lossy, so a mean difference of up to 8 per channel is allowed.
        assertSamePixels(rgb, jpeg.getImage(), 8);

        byte[] bmp = encode(sample(BufferedImage.TYPE_3BYTE_BGR), "bmp");
        // BMP has no alpha, so the BGR image decodes to the same pixels as the RGB sample.
        assertSamePixels(rgb, picture(bmp, 3).getImage(), 0);
        // Dropping the 14-byte BMP file header leaves a bare DIB that starts at its info header,
        // and format code 3 must still decode it.
        byte[] dib = new byte[bmp.length - 14];
        System.arraycopy(bmp, 14, dib, 0, dib.length);
        assertEquals(new Dimension(24, 16), picture(dib, 3).getDimension());
        assertSamePixels(rgb, picture(dib, 3).getImage(), 0);
    }

    @Test
    public void scaledRegionMayBeLargerThanTheSource() throws IOException {
        LazyImage png = picture(encode(sample(BufferedImage.TYPE_INT_RGB), "png"), 2);
        // The 8 by 8 region at x 16 is the upper right block, scaled to 32 by 32, which is larger
        // than the 24 by 16 source.
        BufferedImage scaled = png.getScaledImage(new Rectangle(16, 0, 8, 8), new Dimension(32, 32));
        assertEquals(32, scaled.getWidth());
        assertEquals(32, scaled.getHeight());
        assertEquals(0xFF0044AA, scaled.getRGB(16, 16));
    }

    @Test
    public void damagedPictureGivesTheBrokenImage() throws IOException {
        byte[] data = encode(sample(BufferedImage.TYPE_INT_RGB), "png");
        // The PNG signature and the IHDR chunk take the first 33 bytes and IEND the last 12, so
        // the size stays readable while the image data is garbled.
        for (int i = 41; i < data.length - 12; i++) data[i] = (byte) 0x5A;
        BufferedImage image = picture(data, 2).getImage();
        assertEquals(24, image.getWidth());
        assertEquals(16, image.getHeight());
        assertEquals(Color.lightGray.getRGB(), image.getRGB(0, 0));
        // The placeholder is transparent at (3,3), while its corner is light gray.
        assertEquals(0, image.getRGB(3, 3) >>> 24);
        // a header that cannot be read gives no size: the placeholder just holds the icon
        assertEquals(Color.lightGray.getRGB(), picture(new byte[8], 2).getImage().getRGB(0, 0));
    }

    @Test
    public void regionReadLeavesNoCacheFile() throws IOException {
        File cache = Files.createTempDirectory("cache").toFile();
        // The cache directory is global ImageIO state, so the finally block restores it to null
        // and removes the directory, which delete can do only when it is empty.
        ImageIO.setCacheDirectory(cache);
        try {
            new IIOImageReader().readRegion(new ArrayDataSource(encode(sample(BufferedImage.TYPE_INT_RGB), "png")), 2,
                    new Rectangle(0, 0, 24, 16), new Dimension(24, 16));
            assertEquals(0, cache.list().length);
        } finally {
            ImageIO.setCacheDirectory(null);
            cache.delete();
        }
    }

    @Test
    public void colorizeAndLookupFilterOnKnownPixels() {
        // Only the top byte of the pattern is set, so row 0 is set and row 1 is clear, as the
        // asserts at (5,0) and (5,1) show.
        BufferedImage hatch = ImageOps.fromBits(0xff00000000000000L);
        // Set bits become red and clear bits become blue with zero alpha; the result stays
        // TYPE_BYTE_BINARY, and hatch itself stays black.
        BufferedImage colored = ImageOps.colorize(hatch, Color.red, new Color(0, 0, 255, 0));
        assertEquals(0xFFFF0000, colored.getRGB(5, 0));
        assertEquals(0x000000FF, colored.getRGB(5, 1));
        assertEquals(BufferedImage.TYPE_BYTE_BINARY, colored.getType());
        assertEquals(0xFF000000, hatch.getRGB(5, 0));

        LookupOp invert = new LookupOp(LookupTableUtils.createTable(new PixelMapper() {
            public int apply(int a) {
                return 255 - a;
            }
        }, false), null);
        // Red becomes 0xFF00FFFF, so the colour channels are inverted while alpha stays 0xFF.
        assertEquals(0xFF00FFFF, ImageOps.apply(colored, invert).getRGB(5, 0));
    }
}
