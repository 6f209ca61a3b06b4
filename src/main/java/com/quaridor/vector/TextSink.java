/*
 * Declares callbacks for text output: group start and end, string drawing, flushing.
 */
package com.quaridor.vector;

import java.awt.font.TextLayout;

/**
 * Sink for text operations
 */
public interface TextSink {
	
    public void beginGroup();
    
    public void drawText(String str, TextLayout layout, float x, float y);
    
    public void endGroup();
    
    public void flush();
    
}
