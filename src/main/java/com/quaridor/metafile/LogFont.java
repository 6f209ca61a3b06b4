package com.quaridor.metafile;

/**
 * A GDI logical font, as created by the WMF and EMF font records.
 */
public class LogFont
extends CloneableBase
{
	/**
	 * Fields follow the GDI LOGFONT structure in order, one member per field.
	 */
	public int height;
	public int width;
	public int escapement;
	public int orientation;

	public int weight;

	public boolean italic;
	public boolean underline;
	public boolean strikeOut;

	public int charSet;
	public int outPrecision;
	public int clipPrecision;
	public int quality;
	public int pitchAndFamily;

	public String faceName;
}
