package com.quaridor.metafile;

import com.quaridor.io.DataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens EMF or WMF files and obtains drawing instructions from them.
 */
public class Metafile
{
	/**
	 * @param input the metafile data
	 * @throws IOException if a read error occurs
	 */
	public Metafile(final DataSource input)
	throws IOException
	{
		// The header is parsed in the constructor, so a malformed header fails here rather than at
		// render time.
		this.header = new MetafileHeader(input);
		this.input = input;
	}

	public MetafileHeader getHeader()
	{
		return this.header;
	}

	/**
	 * @return an InputStream, which should be closed by the caller
	 */
	public InputStream openStream()
	throws IOException
	{
		return this.input.openStream();
	}

	public void render(final WmfRenderer renderer)
	throws IOException
	{
		// Version 1 or 2 is WMF, 4 is rejected as EMF+ only, 6 or 7 is PICT, and everything else,
		// including 5 (EMF+ Dual), is played as EMF.
		switch (this.header.getVersion())
		{
			case 1:
			case 2: new WmfReader(this).render(renderer); break;
			case 4: throw new IllegalArgumentException("Metafile is EMF+ only");
			case 6:
			case 7: throw new IllegalArgumentException("Metafile is PICT (must be EMF or WMF)");
			default: new EmfReader(this).render(renderer);
		}
	}

	public void renderEmfPlus(final EmfPlusRenderer renderer)
	throws IOException
	{
		// Only versions 4 and 5 are accepted; a version 5 file can also be played as plain EMF
		// through render.
		switch (this.header.getVersion())
		{
			case 4:
			case 5: new EmfPlusReader(this).render(renderer); break;
			default: throw new IllegalArgumentException("Metafile is not EMF+ or EMF+ Dual");
		}
	}

	public void renderPict(final PictRenderer renderer)
	throws IOException
	{
		switch (this.header.getVersion())
		{
			case 6:
			case 7: new PictReader(this).render(renderer); break;
			default: throw new IllegalArgumentException("Metafile is not PICT");
		}
	}

	private MetafileHeader header;
	private DataSource input;
}
