/*
 * Prefixes the picture data with a newly built 22-byte little-endian header. The header holds a
 * fixed int, a zero short, the bounds as left, top, right and bottom shorts, a resolution of 1440,
 * a zero int and an XOR checksum.
 */
package com.quaridor.ppt.records;

import com.quaridor.io.ArrayDataSource;
import com.quaridor.io.ByteArraySource;
import com.quaridor.io.LittleEndianDataOutput;
import com.quaridor.io.ConcatenatedSource;
import com.quaridor.io.DataSource;
import com.quaridor.io.IOExceptionWrapper;

import java.awt.Rectangle;
import java.io.DataOutput;
import java.io.IOException;

public class WmfBlip extends CompressedImageRecord {
    public WmfBlip() {
        super(61467);
    }
    
    public DataSource getStream() {
        // 4 + 2 + 4 × 2 + 2 + 4 + 2 = 22 bytes, matching the fields written below.
        ByteArraySource header = new ByteArraySource(22);
        DataOutput out = new LittleEndianDataOutput(header);
        try {
            int imageId = -1698247209;
            out.writeInt(imageId);
            out.writeShort(0);
            Rectangle bounds = getBounds();
            int resolution = 1440;
        
            int xl = bounds.x;
            int yt = bounds.y;
            int xr = bounds.x + bounds.width;
            // Right and bottom are edges, not sizes. For example, x 10 with width 90 gives 100.
            int yb = bounds.y + bounds.height;
            // XOR checksum over the header fields
            int checksum = xl ^ yt ^ xr ^ yb ^ resolution ^ 0x5711;

            out.writeShort(xl);
            out.writeShort(yt);
            out.writeShort(xr);
            out.writeShort(yb);
            out.writeShort(resolution);
            out.writeInt(0);
            // writeShort keeps the low 16 bits. For example, bounds 0, 0, 100, 50 give 100 ^ 50 ^
            // 1440 ^ 0x5711 = 0x52E7.
            out.writeShort(checksum);
        } catch (IOException e) {
            // getStream cannot throw a checked exception, so a write failure is rethrown
            // unchecked.
            throw new IOExceptionWrapper(e);
        }
        
        // The header comes first, then the inherited stream, which is inflated when the record is
        // compressed. The header is rebuilt on every call.
        return new ConcatenatedSource(new DataSource[] {
            new ArrayDataSource(header.getBuffer(), 22),
            super.getStream()
        });
    }
}
