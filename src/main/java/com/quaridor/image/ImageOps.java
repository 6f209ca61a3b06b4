package com.quaridor.image;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.LookupOp;
import java.awt.image.LookupTable;
import java.awt.image.WritableRaster;

/**
 * Pixel operations on whole images: scaling, copying, filtering and two-colour recolouring.
 */
public class ImageOps {
    /** Only used to wait for Toolkit images to load. */
    private static final Component tracker = new Component() {};

    private ImageOps() {
    }

    /** The region of the image scaled to the size; the image itself when nothing changes. */
    public static BufferedImage scale(BufferedImage image, Rectangle region, Dimension size) {
        // The same instance is returned, not a copy, so callers must not change it.
        if (region.x == 0 && region.y == 0 && region.width == image.getWidth() && region.height == image.getHeight()
                && size.width == image.getWidth() && size.height == image.getHeight()) {
            return image;
        }
        boolean alpha = image.getColorModel().hasAlpha();
        // BufferedImage rejects a zero size; a zero size gives a 1x1 blank image.
        BufferedImage result = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height),
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        // Src stores the source alpha as it is, without blending it over the destination.
        g.setComposite(AlphaComposite.Src);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, size.width, size.height,
                region.x, region.y, region.x + region.width, region.y + region.height, null);
        g.dispose();
        return result;
    }

    public static BufferedImage scale(BufferedImage image, Dimension size) {
        return scale(image, new Rectangle(image.getWidth(), image.getHeight()), size);
    }

    /**
     * Waits for a Toolkit image and draws it into a buffered image; alpha FALSE gives an opaque
     * RGB image, TRUE or null (unknown) an ARGB one.
     */
    public static BufferedImage toBufferedImage(Image image, Boolean alpha) {
        if (image instanceof BufferedImage) {
            return prepare((BufferedImage) image, alpha);
        }
        MediaTracker mt = new MediaTracker(tracker);
        mt.addImage(image, 0);
        try {
            mt.waitForID(0);
        } catch (InterruptedException ex) {
            // The flag is restored, and the check below decides whether the image is usable.
            Thread.currentThread().interrupt();
        }
        // A width or height of -1 means the size is still unknown.
        if (mt.isErrorID(0) || image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
            throw new IllegalArgumentException("Image could not be decoded");
        }
        BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null),
                Boolean.FALSE.equals(alpha) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return result;
    }

    /**
     * The image as plain INT_RGB or INT_ARGB, as drawing wants it; a null alpha keeps whether the
     * image has alpha.
     */
    public static BufferedImage prepare(BufferedImage image, Boolean alpha) {
        boolean withAlpha = alpha != null ? alpha.booleanValue() : image.getColorModel().hasAlpha();
        int type = withAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        // A matching type returns the same instance, not a copy.
        if (image.getType() == type) {
            return image;
        }
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = result.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return result;
    }

    /**
     * The filtered image; a null filter leaves it as it is. A lookup works on direct colours only,
     * so other images are first made RGB, or ARGB when the table has a band for alpha; on an ARGB
     * image a colour table gets an alpha band that keeps alpha.
     */
    public static BufferedImage apply(BufferedImage image, BufferedImageOp filter) {
        if (filter == null) {
            return image;
        }
        if (filter instanceof LookupOp) {
            LookupOp op = (LookupOp) filter;
            LookupTable table = op.getTable();
            // A table with four or more bands forces ARGB; otherwise whether the image has alpha
            // is kept.
            image = prepare(image, table.getNumComponents() > 3 ? Boolean.TRUE : null);
            if (image.getColorModel().hasAlpha() && table.getNumComponents() == 3) {
                // The added band is an identity copy, so alpha passes through unchanged.
                filter = new LookupOp(LookupTableUtils.expandComponents(table, 4), op.getRenderingHints());
            }
        }
        return filter.filter(image, null);
    }

    /** Whether the image is anything but opaque. */
    public static boolean hasTransparency(BaseImage image) {
        return image.getTransparency() != Transparency.OPAQUE;
    }

    /** A copy with its own pixels, into dest when given. */
    public static BufferedImage copyImage(BufferedImage image, BufferedImage dest) {
        if (dest == null) {
            ColorModel cm = image.getColorModel();
            WritableRaster raster = cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
            // The copy keeps the colour model and premultiplied state but has its own raster.
            dest = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
            image.copyData(raster);
            return dest;
        }
        // Drawing converts to dest's type; dest pixels outside the image stay as they were.
        Graphics2D g = dest.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return dest;
    }

    public static BufferedImage copyOf(BufferedImage image) {
        return copyImage(image, null);
    }

    /**
     * An 8x8 bilevel image from a 64-bit mask: the highest byte is the top row and the highest bit
     * of a byte its left pixel; set bits are black (index 1), clear bits white (index 0).
     */
    public static BufferedImage fromBits(long bits) {
        // Index 0 is white and index 1 black.
        IndexColorModel cm = new IndexColorModel(1, 2, new byte[] {-1, 0}, new byte[] {-1, 0}, new byte[] {-1, 0});
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_BINARY, cm);
        WritableRaster raster = image.getRaster();
        for (int y = 0; y < 8; y++) {
            // For example bits 0xFF00000000000000L shift by 56 for row 0, which becomes all black.
            int row = (int) (bits >>> (56 - 8 * y)) & 0xFF;
            for (int x = 0; x < 8; x++) {
                raster.setSample(x, y, 0, (row >> (7 - x)) & 1);
            }
        }
        return image;
    }

    /**
     * Dark pixels (luminance below half) take the foreground colour and light ones the background.
     * An indexed image keeps its pixels and gets a recoloured palette; others become ARGB images.
     */
    public static BufferedImage colorize(BufferedImage image, Color foreground, Color background) {
        int fg = foreground.getRGB(), bg = background.getRGB();
        if (image.getColorModel() instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) image.getColorModel();
            int[] palette = new int[icm.getMapSize()];
            icm.getRGBs(palette);
            for (int i = 0; i < palette.length; i++) {
                palette[i] = isDark(palette[i]) ? fg : bg;
            }
            // The new entries take the alpha of the foreground and background colours, not the old
            // palette's.
            IndexColorModel cm = new IndexColorModel(icm.getPixelSize(), palette.length, palette, 0, true, -1,
                    icm.getTransferType());
            // The result shares the source raster, so writes to either show in both.
            return new BufferedImage(cm, image.getRaster(), false, null);
        }
        int w = image.getWidth(), h = image.getHeight();
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                result.setRGB(x, y, isDark(image.getRGB(x, y)) ? fg : bg);
            }
        }
        return result;
    }

    /** A pattern tile: the pattern's dark pixels in the foreground colour, the rest in the background. */
    public static BufferedImage createPattern(BufferedImage pattern, Color foreground, Color background) {
        return prepare(colorize(pattern, foreground, background), Boolean.TRUE);
    }

    private static boolean isDark(int argb) {
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        // The weights sum to 1000, so this is luminance below 128. Pure red gives 76245 and is
        // dark; pure green gives 149685 and is light.
        return (r * 299 + g * 587 + b * 114) < 128000;
    }
}
