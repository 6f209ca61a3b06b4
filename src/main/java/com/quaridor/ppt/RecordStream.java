package com.quaridor.ppt;

import com.quaridor.io.BinaryInput;
import com.quaridor.ole.Stream;

import java.awt.Rectangle;
import java.io.IOException;

public interface RecordStream extends BinaryInput {

    /**
     * Reads left, top, right and bottom into a Rectangle.
     */
    void readBounds(Rectangle r) throws IOException;

    Record readRecord() throws IOException;

    /**
     * Moves past the next length bytes of the current record, whose contents are read later from
     * their own offset.
     */
    void skipData(int length) throws IOException;

    long getPosition() throws IOException;

    Stream getStream();
}
