package com.quaridor.image;

import com.quaridor.io.DataSource;
import com.quaridor.io.IOExceptionWrapper;
import com.quaridor.io.StreamDataSource;
import com.quaridor.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image that may not be loaded yet.
 */
public class LazyImage extends BaseImage {
	/**
	 * Shared icon drawn into every placeholder; loaded once when the class initializes, and a
	 * failed load aborts class initialization.
	 */
	private static BufferedImage brokenImage;
	static {
		try {
			InputStream in = LazyImage.class.getResourceAsStream("broken.png");
			brokenImage = TonicImageReader.getInstance().read(new StreamDataSource(in, true), 2);
		} catch(IOException ex) {
			throw new IOExceptionWrapper(ex);
		}
	}

	private DataSource source;
	private int format;
	/**
	 * Null until first needed; the first constructor fills it up front so no read is needed later.
	 */
	private ImageInfo info;

	public LazyImage(DataSource source, ImageInfo info) {
		this(source, info.getFormat());
		this.info = info;
	}

	public LazyImage(DataSource source, int format) {
		this.source = source;
		this.format = format;
	}

	public int getFormat() {
		return format;
	}

	public int getTransparency() {
		return getInfo().getTransparency();
	}

	public Dimension getDimension() {
		return getInfo().getDimension();
	}

	/**
	 * Reads the image info from the source on first use and caches it; an IOException becomes an
	 * unchecked IOExceptionWrapper.
	 */
	private ImageInfo getInfo() {
		if(info == null) {
			try {
				info = ImageInfo.read(source);
			} catch(IOException ex) {
				throw new IOExceptionWrapper(ex);
			}
		}
		return info;
	}

	public DataSource getSource() {
		return source;
	}

	/**
	 * Never throws for a bad image: any failure yields a placeholder of the image's dimensions, or
	 * just big enough for the icon when even they cannot be read, with the trace printed only when
	 * debugging.
	 */
	public BufferedImage getImage() {
		try {
			return TonicImageReader.getInstance().read(source, format);
		} catch(Exception ex) {
			if(Debug.enabled) ex.printStackTrace(System.err);
			try {
				return createPlaceholder(getDimension());
			} catch(IOExceptionWrapper unreadable) {
				return createPlaceholder(new Dimension(brokenImage.getWidth() + 8, brokenImage.getHeight() + 8));
			}
		}
	}

	public BufferedImage getScaledImage(Rectangle srcRegion, Dimension size) {
		// A JPEG (format 0) may prefer a full decode followed by scaling over a region read.
		if(getFormat()==0 && getInfo().prefersFullDecode()) {
			return ImageOps.scale(getImage(), srcRegion, size);
		}
		try {
			return TonicImageReader.getInstance().readRegion(source, format, srcRegion, size);
		} catch(Exception ex) {
			if(Debug.enabled) ex.printStackTrace(System.err);
			// The placeholder takes the requested output size, not the source size.
			return createPlaceholder(size);
		}
	}

	/**
	 * Transparent ARGB image with a light gray one-pixel border and the broken icon at (4,4); e.g.
	 * a 100x50 size gets a border from (0,0) to (99,49).
	 */
	private static BufferedImage createPlaceholder(Dimension size) {
		BufferedImage image = new BufferedImage(size.width, size.height, 
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, size.width, size.height);
		g.setPaint(Color.lightGray);
		g.drawRect(0, 0, size.width-1, size.height-1);
		g.drawImage(brokenImage, null, 4, 4);
		g.dispose();
		return image;
	}

	/**
	 * Identity is the data source alone, so images of one source with different format codes are equal
	 * and hash alike.
	 */
	public int hashCode() {
		return getSource().hashCode();
	}

	public boolean equals(Object obj) {
		if(obj==null) return false;
		if (!(obj instanceof BaseImage)) return false;
		BaseImage that = (BaseImage)obj;
		return this.getSource().equals(that.getSource());
	}
}
