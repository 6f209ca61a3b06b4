package com.quaridor.metafile;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public interface PictRenderer
{
	void setForeground(Color color);
	void setBackground(Color color);

	void setPenWidth(int width);
	void movePenTo(int x, int y);
	void lineTo(int x, int y);

	void drawPointAt(int x, int y);
	void drawComment(int kind, String data);

	void drawTextAt(int x, int y, String text);
	void drawTextWithSpacing(int x, int y, String text);
	void setTextAlignment(int alignment);
	void setTextMode(int mode);
	void setFontFace(int fontId);
	void setFontStyle(int fontStyle);

	void drawImage(BufferedImage image, Rectangle clip, int transfer);

	void beginPath();
	void closePath();
	void endPath();
	void saveState();

	void fillPath(int winding, GeneralPath path);
	void fillRectangleCoords(int x0, int y0, int x1, int y1);
	void fillRectangleOp(int op, Rectangle rect);

	void fillShape(Shape shape);

	void strokePath();

	void setPatternMode(int mode);

	void applyPen(PixPattern paint);
	void applyBrush(PixPattern paint);
	void setPaint(PixPattern paint);

	void setFillMode(int mode);
	void setTransferMode(int mode);
	void setColorIndex(int index, int value4, int colorType);
	void setLineJoin(int join);
	void setStrokeWidth(int penSize);
	void setMiterLimit(float miterLimit);

	void copyBits(int transfer, Rectangle drawTo, int options, int drawFrom);
	void invertRectangle(int winding, Rectangle path);
	void frameRectangle(int winding, Rectangle path);

	void setPaintColor(Color color);

	void startDocument();
	void endDocument();
}
