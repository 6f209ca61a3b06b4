package com.quaridor.image;

import com.quaridor.io.DataSource;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class IIOImageReader implements RegionReader {
    public BufferedImage readRegion(DataSource source, int format, Rectangle region, Dimension size) throws IOException {
        ImageReader reader = createReader(format);
        ImageReadParam param = reader.getDefaultReadParam();
        param.setSourceRegion(region);
        // Integer division gives a coarse step, which scale then corrects to the exact size. For
        // example, 1000 wide into 300 reads every 3rd pixel (334 px). A target larger than the
        // region reads every pixel.
        param.setSourceSubsampling(Math.max(1, region.width / size.width), Math.max(1, region.height / size.height), 0, 0);
        return ImageOps.scale(readImage(source, reader, param), size);
    }

    private static ImageReader createReader(int format) {
        String formatName = formatName(format);
        Iterator<ImageReader> itr = ImageIO.getImageReadersByFormatName(formatName);
        if (!itr.hasNext()) {
            throw new IllegalArgumentException("No ImageIO reader for " + formatName);
        }
        // The first registered reader for the format is used.
        return itr.next();
    }

    /**
     * Codes 0 to 3 map to format names. Any other code returns null, and ImageIO then throws
     * IllegalArgumentException.
     */
    private static String formatName(int format) {
        switch (format) {
            case 0:
                return "JPEG";
            case 1:
                return "GIF";
            case 2:
                return "PNG";
            case 3:
                return "BMP";
            default:
                return null;
        }
    }

    private static BufferedImage readImage(DataSource source, ImageReader reader, ImageReadParam param) throws IOException {
        InputStream in = source.openStream();
        ImageInputStream iis = null;
        try {
            // The input is marked seek-forward-only with metadata ignored, and only image 0 is
            // read. The reader is disposed and the streams are closed even if decoding fails.
            iis = ImageIO.createImageInputStream(in);
            reader.setInput(iis, true, true);
            return reader.read(0, param);
        } finally {
            reader.dispose();
            if (iis != null) iis.close();
            in.close();
        }
    }
}
