/*
 * Wraps a string decoder chosen by Windows code page number. Common code pages map to shared
 * instances, and any other gets a new instance built from a charset name. Only decodeTrimmed
 * strips trailing NUL characters; decode and decodeRange return the decoder's output as it is.
 */
package com.quaridor.ole.propertyset;

import com.quaridor.io.CharsetCodePage;
import com.quaridor.io.DefaultStringDecoder;
import com.quaridor.io.MacRomanDecoder;
import com.quaridor.io.StringDecoder;
import com.quaridor.io.Windows1250Decoder;

import java.io.IOException;

class TextEncoding
{
    /**
     * Other code compares against this instance with ==, so code page 1200 must keep returning it
     * rather than a new one.
     */
    public static final TextEncoding UTF16LE = new TextEncoding (new CharsetCodePage ("UTF-16LE"));
    private static final TextEncoding UTF8 = new TextEncoding (new CharsetCodePage ("UTF-8"));
    private static final TextEncoding DEFAULT = new TextEncoding (new Windows1250Decoder());
    private static final TextEncoding WINDOWS_1252 = new TextEncoding (new DefaultStringDecoder());
    private static final TextEncoding MAC_ROMAN = new TextEncoding (new MacRomanDecoder());
    private StringDecoder codec;
    
    private TextEncoding (StringDecoder codec)
    {
        this.codec = codec;
    }
    
    public String decodeTrimmed (byte[] buffer) throws IOException
    {
        String result = decode (buffer);
        int length = result.length();
        
        // Drops every trailing U+0000, so abc followed by two NULs becomes abc, and a string of
        // only NULs becomes empty.
        while (length - 1 >= 0 &&
            result.charAt (length - 1) == 0) 
        {
            --length;
        }
        
        return result.substring (0, length);
    }

    public String decodeRange (byte[] buffer, int start, int length) throws IOException
    {
        return codec.decode (buffer, start, length);
    }

    public String decode (byte[] buffer) throws IOException
    {
        return decodeRange (buffer, 0, buffer.length);
    }

    /** The encoding used when a section declares no code page; also used for code page 1250. */
    public static TextEncoding getDefault()
    {
        return DEFAULT;
    }

    public static TextEncoding forCodePage (int codePage)
    {
        // Only the low 16 bits count, so a code page stored as a signed 16-bit value still
        // matches: -535 masks to 65001 and selects UTF-8.
        int cp = codePage & 0xffff;
        
        switch (cp)
        {
            case 65001: return UTF8;
            case 1200: return UTF16LE;
            case 1250: return DEFAULT;
            case 1252: return WINDOWS_1252;
            case 10000: return MAC_ROMAN;
            // Each unlisted code page builds a new instance on every call.
            default: return new TextEncoding (new CharsetCodePage (codePageName (cp)));
        }
    }
    
    /** Maps a Windows code page number to a Java charset name. */
    private static final String codePageName (int codePage)
    {
        switch (codePage)
        {
            case 932: return "SJIS"; // Shift-JIS
            case 936: return "GBK";
            case 949: return "MS949";
            case 10000: return "MacRoman";
            case 10001: return "MacJapan";
            case 10002: return "Big5";
            case 10003: return "EUC_KR"; // EUC-KR
            case 10004: return "MacArabic";
            case 10005: return "MacHebrew";
            case 10006: return "MacGreek";
            case 10007: return "MacCyrillic";
            case 10008: return "EUC_CN"; // GB2312
            case 10010: return "MacRomania";
            case 10017: return "MacUkraine";
            case 10021: return "MacThai";
            case 10029: return "MacCentralEurope";
            case 10079: return "MacIceland";
            case 10081: return "MacTurkish";
            case 10082: return "MacCroatian";
            // Unlisted numbers become a Cp-prefixed name, so 1251 gives Cp1251.
            default: return "Cp" + codePage;
        }
    }
}
