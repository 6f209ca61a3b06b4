/*
 * Writes DataOutput values to an OutputStream with the lowest byte first. Each wider method is
 * built from the next narrower one: long from two ints, and int from two shorts.
 */
package com.quaridor.io;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes primitive values little-endian, as Windows metafile data is stored.
 */
public class LittleEndianDataOutput implements DataOutput {
    private OutputStream out;

    public LittleEndianDataOutput(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] b) throws IOException {
        out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    public void writeBoolean(boolean v) throws IOException {
        out.write(v ? 1 : 0);
    }

    public void writeByte(int v) throws IOException {
        out.write(v);
    }

    /**
     * OutputStream.write keeps only the low 8 bits of its argument, so 0x1234 is written as 0x34
     * and then 0x12.
     */
    public void writeShort(int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
    }

    public void writeChar(int v) throws IOException {
        writeShort(v);
    }

    /**
     * The low half goes first, so 0x12345678 is written as the bytes 78 56 34 12.
     */
    public void writeInt(int v) throws IOException {
        writeShort(v);
        writeShort(v >> 16);
    }

    public void writeLong(long v) throws IOException {
        writeInt((int) v);
        writeInt((int) (v >> 32));
    }

    /**
     * The IEEE 754 bit pattern is written as a little-endian int. floatToIntBits folds every NaN
     * into a single pattern.
     */
    public void writeFloat(float v) throws IOException {
        writeInt(Float.floatToIntBits(v));
    }

    public void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    /**
     * Only the low byte of each char is written, so characters above 0xFF lose their high byte.
     */
    public void writeBytes(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) out.write(s.charAt(i));
    }

    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) writeChar(s.charAt(i));
    }

    /**
     * UTF-8 with a 16-bit length prefix, as DataOutputStream writes it, but little-endian.
     */
    public void writeUTF(String s) throws IOException {
        // getBytes gives standard UTF-8, so a NUL character becomes a single zero byte. The length
        // prefix counts bytes, not characters.
        byte[] utf = s.getBytes("UTF-8");
        writeShort(utf.length);
        out.write(utf);
    }
}
