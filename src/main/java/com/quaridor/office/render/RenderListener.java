package com.quaridor.office.render;

import com.quaridor.office.Document;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-document state shared by the renders of one presentation: the document it belongs to, the
 * recordings of each page's leading shapes and the font cache used by text and metafile fills.
 */
public class RenderListener {
  protected Document source;
  /**
   * Synchronized wrappers make single get and put calls safe across threads; a check followed by a
   * put still needs a lock on the map.
   */
  protected Map shapeCache = Collections.synchronizedMap(new HashMap());
  protected Map textCache = Collections.synchronizedMap(new HashMap());
}
