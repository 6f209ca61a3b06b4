package com.quaridor.metafile;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

/**
 * Callback target for PICT playback; Metafile.renderPict hands it to PictReader only for header
 * versions 6 and 7, and every other version is rejected before any call reaches it.
 */
public interface PictRenderer
{
	void setForeground(Color color);
	void setBackground(Color color);

	void setTextSize(int size);
	void setPenSize(int v, int h);
	void lineTo(int x, int y);

	void lineBy(int dh, int dv);
	void addFontName(int fontId, String name);

	void drawTextAt(int x, int y, String text);
	void drawTextBy(int dh, int dv, String text);
	void sameOval(int mode);
	void setPenMode(int mode);
	void sameRect(int mode);
	void sameRoundRect(int mode);

	void drawImage(BufferedImage image, Rectangle bounds, int transfer);

	void beginPath();
	void ignorePath();
	void endPath();
	void setHiliteMode();

	void polygon(int mode, GeneralPath path);
	void drawLine(int x0, int y0, int x1, int y1);
	void rect(int mode, Rectangle rect);

	void setClip(Shape shape);

	void closePath();

	void setFont(int fontId);

	void setFillPattern(PixPattern paint);
	void setPenPattern(PixPattern paint);
	void setBackgroundPattern(PixPattern paint);

	void setFontStyle(int style);
	void setTransferMode(int mode);
	void sameArc(int mode, int angle, int sweep);
	void samePolygon(int mode);
	void smoothPath(int flags);
	void setMiterLimit(float miterLimit);

	void arc(int mode, Rectangle bounds, int angle, int sweep);
	void oval(int mode, Rectangle bounds);
	void roundRect(int mode, Rectangle bounds);

	void setHiliteColor(Color color);

	void endPicture();
	void endDocument();
}
