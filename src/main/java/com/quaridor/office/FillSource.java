package com.quaridor.office;

import com.quaridor.io.DataSource;

import java.awt.Dimension;
import java.io.IOException;

/**
 * Image data for a fill. ElementHelper treats formats 5, 6 and 7 as bitmaps.
 */
public interface FillSource {

    int getFormat();

    DataSource getStream();

    /**
     * Returns the size of the image provided by getStream().
     */
    Dimension getImageSize() throws IOException;
}
