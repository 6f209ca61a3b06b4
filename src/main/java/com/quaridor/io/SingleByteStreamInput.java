package com.quaridor.io;

import java.io.InputStream;

public class SingleByteStreamInput extends InputStreamWrapper {

    public SingleByteStreamInput(InputStream stream) {
        super(stream, 1);
    }
    
}
