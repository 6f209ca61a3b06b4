package com.quaridor.ppt;

import com.quaridor.io.BinaryInput;
import com.quaridor.ole.Stream;

import java.awt.Rectangle;
import java.io.IOException;

public interface RecordStream extends BinaryInput {

    /**
     * Sets bounds for the stream using a Rectangle.
     */
    void setBounds(Rectangle r) throws IOException;

    Record readRecord() throws IOException;

    long getPosition() throws IOException;

    Stream getStorage();
}
