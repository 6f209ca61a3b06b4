package com.quaridor.metafile.render;

import com.quaridor.io.DataSource;
import com.quaridor.io.IOExceptionWrapper;
import com.quaridor.vector.Drawable;
import com.quaridor.vector.VectorGraphics;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

/**
 * A WMF, EMF or PICT picture drawn into the given bounds.
 */
public class MetafileDrawable implements Drawable {
	private final DataSource data;
	private final Map fontMap;

	/**
	 * @param data the metafile
	 * @param fontMap font cache handed to the renderers, may be null
	 */
	public MetafileDrawable(DataSource data, Map fontMap) {
		this.data=data;
		this.fontMap=fontMap;
	}

	public void render(VectorGraphics graphics, Rectangle2D bounds) {
		try {
			MetafileRenderer.render(graphics, data, bounds, fontMap);
		} catch (IOException e) {
			// render cannot throw a checked exception, so the I/O failure is rethrown unchecked
			// around its cause.
			throw new IOExceptionWrapper(e);
		}
	}
}
