package com.quaridor.metafile.render;

import com.quaridor.io.DataSource;
import com.quaridor.metafile.Metafile;
import com.quaridor.metafile.MetafileHeader;
import com.quaridor.util.Debug;
import com.quaridor.vector.VectorGraphics;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

public class MetafileRenderer {
	///////////////////////////////////////////////////////////////////////////
	// constants
	///////////////////////////////////////////////////////////////////////////

	private static final boolean emfPlusEnabled=Debug.getBooleanProperty("tonic.emfplus");

	///////////////////////////////////////////////////////////////////////////
	// rendering
	///////////////////////////////////////////////////////////////////////////

	public static void render(VectorGraphics output, DataSource source, Rectangle2D bounds, Map fontMap) throws IOException {
		Metafile metafile=new Metafile(source);
		MetafileHeader header=metafile.getHeader();

		// Kinds 4 and 5 use the EMF+ renderer only when the debug flag is set. Kinds 6 and 7 use
		// PictMetafileRenderer, and every other kind uses the GDI renderer.
		switch (header.getVersion()) {
			case 4:
			case 5:
				if (emfPlusEnabled) {
					EmfPlusMetafileRenderer renderer=new EmfPlusMetafileRenderer(output, bounds, header.getBounds());
					metafile.renderEmfPlus(renderer);
					break;
				}
				// without EMF+ support these kinds fall through to the GDI renderer
			default:
				GdiMetafileRenderer gdiRenderer=new GdiMetafileRenderer(output, bounds, header.getBounds(), fontMap);
				metafile.render(gdiRenderer);
				break;

			case 6:
			case 7: {
				PictMetafileRenderer renderer=new PictMetafileRenderer(output, bounds, header.getBounds(), fontMap);
				metafile.renderPict(renderer);
				break;
			}
		}
	}
}
