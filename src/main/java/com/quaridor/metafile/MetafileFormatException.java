/*
 * Signals metafile data the readers cannot parse, carrying only a message.
 */
package com.quaridor.metafile;

import com.quaridor.util.WrappedException;

public class MetafileFormatException extends WrappedException {

  public MetafileFormatException(String message) {
    super(message);
  }

}
