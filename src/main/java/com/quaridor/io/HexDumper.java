package com.quaridor.io;

import java.io.DataInput;
import java.io.IOException;
import java.io.Writer;

/**
 * A simple utility class for formatting hex dumps of data read from a
 * DataInput.
 */
public class HexDumper {

    private boolean showOffsets = true;
    private int bytesPerLine = 16;
    private String prefix;
    private boolean showAscii = true;
    private String lineSeparator = System.getProperty("line.separator");
    private boolean aligned = true;

    /**
     * Sets whether the dumper should align the first output line and shift the
     * offsets accordingly.
     */
    public void setAligned(boolean aligned) {
        this.aligned = aligned;
    }

    /**
     * Sets a prefix to prepend to dump lines
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Dumps data read from a DataInput
     * 
     * @param writer
     *            a writer to print the dump to
     * @param input
     *            the input to dump data from
     * @param length
     *            the length of data to dump
     * @param offset
     *            the offset of the first byte to dump
     * @throws IOException
     */
    public void dump(Writer writer, DataInput input, int length, long offset)
            throws IOException {

        // Aligned dumps start at the line boundary at or below offset, e.g. offset 0x23 with 16
        // bytes per line starts at 0x20; the bytes before offset print as "--".
        long startOffset = aligned ? (offset - (offset % bytesPerLine)) : offset;
        long endOffset = offset + length;

        // Pad the end of the output range out to the line length
        long paddedEndOffset = endOffset;
        // Padding brings the last line up to a full bytesPerLine cells. When the end already falls
        // on a line boundary the result equals bytesPerLine, and no padding is added.
        long padding = bytesPerLine - (endOffset - (aligned ? 0 : (offset % bytesPerLine))) % bytesPerLine;
        if (padding < bytesPerLine) {
            paddedEndOffset += padding;
        }
        
        StringBuffer sbAscii = new StringBuffer();
        long currentOffset = startOffset;

        // i counts the cells printed, so line breaks follow i and not the absolute offset.
        // Unaligned output therefore starts a new line every bytesPerLine cells from offset.
        for (long i = 0; currentOffset < paddedEndOffset; i++) {
            
            if (i % bytesPerLine == 0) {
                // Starting a new line
                if (prefix != null) {
                    writer.write(prefix);
                }
                if (showOffsets) {
                    writer.write(padLeft(Long.toHexString(currentOffset), 16) + ":");
                }
            }
            if (i % 2 == 0) {
                // Before every 2 bytes, insert a space
                writer.write(' ');
            }
            
            // Cells outside [offset, offset + length) are filler and read no input. Only in-range
            // cells consume a byte, so exactly length bytes are read.
            if (currentOffset < offset || currentOffset >= offset + length) {
                writer.write("--");
                if (showAscii) {
                    sbAscii.append(' ');
                }
            } else {
                byte b = input.readByte();

                // The mask turns the signed byte into 0..255 before it is formatted, so -1 prints
                // as "ff" and not as a sign-extended value.
                writer.write(padLeft(Integer.toHexString(0xFF & b), 2));

                if (showAscii) {
                    if (b >= 32 && b <= 126) {
                        sbAscii.append((char)b);
                    } else {
                        sbAscii.append('.');
                    }
                }
            }
            // The ASCII bar is only written when a line is full. The padding above makes sure the
            // last line also reaches this point.
            if (i % bytesPerLine == bytesPerLine - 1) {
                // The end of the line, draw the ascii bar
                if (showAscii) {
                    writer.write("  ");
                    writer.write(sbAscii.toString());
                    sbAscii.setLength(0);
                }
                writer.write(lineSeparator);
            }
            
            currentOffset++;
        }
        writer.flush();
    }

    /**
     * Pads a string on the left with 0s
     * 
     * @param s
     *            The string to pad
     * @param len
     *            The number of characters to pad the string to
     * @return The padded string
     */
    private static String padLeft(String s, int len) {
        StringBuffer sb = new StringBuffer();
        // A string that is already len characters or longer is returned unchanged and is never
        // truncated.
        while (sb.length() + s.length() < len) {
            sb.append("0");
        }
        sb.append(s);
        return sb.toString();
    }
}
