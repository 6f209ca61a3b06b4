package com.quaridor.ppt.records;

import com.quaridor.office.FillSource;

/**
 * A picture that fills shapes.
 */
public interface PictureRecord extends FillSource {
}
