package com.quaridor.ole.propertyset;

import com.quaridor.ole.DataReader;
import com.quaridor.util.Assert;
import com.quaridor.util.IntegerCache;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes typed property values; read() takes the 4-byte type from the stream, readValue() takes
 * it from the caller.
 */
class VariantReader
{
    private VariantReader()
    {
        // Intended.
    }
    
    public static Property read (DataInput in, TextEncoding codec) throws IOException
    {
        int type = in.readInt();
        Object value = readValue (type, in, codec);
        return new Property (type, value);
    }
    
    public static Object readValue (int type, DataInput in, TextEncoding codec) throws IOException
    {
        // A vector holds an element count, then elements read with the flag cleared; e.g. type
        // 4108 gives elements of type 12 (VT_VARIANT).
        if ((type & 0x1000) != 0) // VT_VECTOR
        {
            int size = in.readInt();
            if (size < 0)
            {
                throw new IllegalStateException ("Illegal vector size " + size);
            }
            // The list grows per element instead of being sized from the stored count, so a bogus
            // count fails at end of stream.
            List list = new ArrayList();
            for (int i = 0; i < size; i++)
            {
                list.add (readValue (type & 0xfff, in, codec));
            }
            return list.toArray();
        }

        int baseType = type & 0xfff;
        switch (baseType)
        {
            case 0: // VT_EMPTY
            case 1: // VT_NULL
            return null;
            
            case 2: // VT_I2: 2-octet signed integer.
            return new Short (in.readShort());
            
            case 3: // VT_I4: 4-octet signed integer.
            case 10: // VT_ERROR: HRESULT.
            return IntegerCache.valueOf (in.readInt());
            
            case 4: // VT_R4: IEEE 4-octet (32-bit) floating point number.
            return new Float (in.readFloat());
            
            case 5: // VT_R8: IEEE 8-octet (64-bit) floating point number.
            case 7: // VT_DATE
            return new Double (in.readDouble());

            case 6: // VT_CY: currency.
            case 20: // VT_I8: 8-octet signed integer.
            case 21: // VT_UI8: unsigned 64-bit integer.
            return new Long (in.readLong());

            case 8: // VT_BSTR
            case 30: // VT_LPSTR
            case 66: // VT_STREAM
            case 67: // VT_STORAGE
            case 68: // VT_STREAMED_OBJECT
            case 69: // VT_STORED_OBJECT
            case 70: // VT_BLOB_OBJECT
            {
                // These types carry a byte length, then bytes decoded with the section codec;
                // trailing NULs are dropped.
                byte[] buffer = readBytes (in, in.readInt());
                return codec.decodeTrimmed (buffer);
            }
            
            case 11: // VT_BOOL: 16-bit boolean, zero is false.
            return (in.readShort() != 0) ? Boolean.TRUE : Boolean.FALSE;

            case 12: // VT_VARIANT
            return read (in, codec);
            
            case 16: // VT_I1: 1-octet signed integer.
            return new Byte (in.readByte());

            case 17: // VT_UI1: 1-octet unsigned integer.
            return IntegerCache.valueOf (in.readUnsignedByte());

            case 18: // VT_UI2: 2-octet unsigned integer.
            return IntegerCache.valueOf (in.readUnsignedShort());
            
            case 19: // VT_UI4: 4-octet unsigned integer.
            // Masking keeps the unsigned value; e.g. 0xFFFFFFFF reads as 4294967295.
            return new Long (in.readInt() & 0xFFFFFFFFL);

            case 31: // VT_LPWSTR: null-terminated Unicode string, padded to a 4-octet boundary.
            {
                // The count is in characters including the NUL, which is read separately; e.g. 3
                // gives 4 data bytes. A count of 0 gives -2 and is rejected.
                byte[] data = readBytes (in, 2L * in.readInt() - 2);
                // Read trailing NUL (in UTF-16).
                Assert.assertEquals (0, in.readShort());
                // Padding covers data plus NUL; e.g. 4 + 2 = 6 bytes need 2 padding bytes.
                int padding = alignmentPadding (data.length + 2);

                while (padding > 0)
                {
                    in.readByte();
                    padding -= 1;
                }
                
                // Always decoded as UTF-16LE, whatever the section code page.
                return new String (data, "UTF-16LE");
            }

            case 64: // VT_FILETIME: 64-bit UTC timestamp.
            return DataReader.readFileTime (in);
            
            case 65: // VT_BLOB: binary blob.
            {
                return readBytes (in, in.readInt());
            }

            case 71: // VT_CF: clipboard format followed by the clipboard data.
            {
                // The stored size includes the 4-byte format field; subtracting in long avoids int
                // overflow, and a size below 4 is rejected by readBytes.
                long length = in.readInt() - 4L;
                int format = in.readInt();
                byte[] data = readBytes (in, length);
                return new PropertyBlob (format, data);
            }
            
            case 72: // VT_CLSID: class ID.
            return DataReader.readClassId (in);

            default:
            throw new IllegalStateException ("Illegal variant type " + baseType);
        }
    }

    /**
     * Bytes needed to reach the next multiple of 4; e.g. 5 gives 3 and 8 gives 0.
     */
    public static int alignmentPadding (int length)
    {
        return ((((length + 3) >> 2) << 2) - length);
    }

    private static byte[] readBytes (DataInput in, long length) throws IOException
    {
        // Rejects negative lengths and ones that do not fit an int, so the cast below is exact.
        if (length < 0 || length > Integer.MAX_VALUE)
        {
            throw new IllegalStateException ("Illegal length " + length);
        }
        int remaining = (int) length;
        // Chunks of at most 8192 bytes mean a bogus huge length fails at end of stream instead of
        // being allocated first.
        byte[] chunk = new byte [Math.min (remaining, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream (chunk.length);
        while (remaining > 0)
        {
            int n = Math.min (remaining, chunk.length);
            in.readFully (chunk, 0, n);
            out.write (chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
