package com.quaridor.vector;

import java.awt.geom.Rectangle2D;
import java.awt.image.LookupTable;

public class LookupTableFilter implements Drawable {
    private Drawable painter;
    private LookupTable lookupTable;

    public LookupTableFilter(Drawable painter, LookupTable lookupTable) {
        this.painter = painter;
        this.lookupTable = lookupTable;
    }

    /**
     * Rendering goes through a LookupTableGraphics built from the target and the lookup table, so the
     * wrapped painter never draws to the target directly.
     */
    public void render(VectorGraphics graphics, Rectangle2D bounds) {
        painter.render(new LookupTableGraphics(graphics, lookupTable), bounds);
    }
}
