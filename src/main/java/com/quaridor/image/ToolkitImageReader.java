/*
 * Reads the whole source into memory, decodes it with the AWT toolkit and converts it to a
 * BufferedImage. readRegion always decodes the full image before ImageOps crops and scales it.
 */
package com.quaridor.image;

import com.quaridor.io.DataSource;
import com.quaridor.io.StreamUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class ToolkitImageReader implements RegionReader {

    public BufferedImage load(DataSource source, int format) throws IOException {
        byte[] bytes = StreamUtil.readBytes(source);
        Image image = Toolkit.getDefaultToolkit().createImage(bytes);
        // Format 0 passes Boolean.FALSE to the conversion, and every other format passes null.
        return ImageOps.toBufferedImage(image, 0 == format ? Boolean.FALSE : null);
    }

    public BufferedImage readRegion(DataSource source, int format, Rectangle r, Dimension d) throws IOException {
        BufferedImage src = load(source, format);
        return ImageOps.scale(src, r, d);
    }

}
