/*
 * Collects positioned text runs during a render. build sorts them top to bottom and then left to
 * right, and joins their text into one string with a newline before each run that began a
 * paragraph. It records each run's start offset in that string for the TextHighlighter it returns.
 * Whitespace inside run text becomes spaces.
 */
package com.quaridor.viewer.util;

import com.quaridor.util.IntList;

import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TextIndexBuilder {
  private List entries = new ArrayList();
  private boolean newParagraph;

  public void startParagraph() {
    newParagraph = true;
  }

  public void addRun(String text, TextLayout layout, float x, float y, AffineTransform transform) {
    // Moves the transform to the run's origin, because a TextLayout's highlight shapes are
    // relative to that origin.
    transform.translate(x, y);
    entries.add(new SortedLayoutEntry(layout, transform, text, x, y, newParagraph));
    newParagraph = false;
  }

  public Highlighter build() {
    StringBuffer textBuffer = new StringBuffer();
    IntList entryStart = new IntList();
    SortedLayoutEntry[] src = (SortedLayoutEntry[]) entries.toArray(
      new SortedLayoutEntry[entries.size()]);
    LayoutEntry[] dest = new LayoutEntry[src.length];
    Arrays.sort(src);

    for (int i = 0; i < src.length; ++i) {
      SortedLayoutEntry entry = src[i];
      // The newline is appended before the offset is recorded, so each offset points at the run's
      // first character and not at the newline.
      if (entry.newLine) {
        textBuffer.append('\n');
      }
      entryStart.appendInt(textBuffer.length());
      dest[i] = new LayoutEntry(entry.layout, entry.transform);
      textBuffer.append(normalizeWhitespace(entry.text));
    }

    return new TextHighlighter(textBuffer.toString(), entryStart.toIntArray(), dest);
  }

  protected static String normalizeWhitespace(String string) {
    // Replaces each whitespace character with exactly one space, so the text length is unchanged
    // and offsets stay aligned with layout character counts.
    return string.replaceAll("\\s", " ");
  }

  private static class SortedLayoutEntry extends LayoutEntry implements Comparable {
    public final String text;
    public final float xPos, yPos;
    public final boolean newLine;
    public SortedLayoutEntry(TextLayout layout, AffineTransform transform, String text, float xPos, float yPos, boolean newLine) {
      super(layout, transform);
      this.text = text;
      this.xPos = xPos;
      this.yPos = yPos;
      this.newLine = newLine;
    }

    /**
     * Orders by y and then by x; for example, a run at y 10 comes before one at y 20 whatever its
     * x. Returning -1 or 1 avoids a cast of a small float difference such as 0.5 becoming 0.
     * Arrays.sort is stable, so runs at equal positions keep their drawing order.
     */
    public int compareTo(Object object) {
      SortedLayoutEntry that = (SortedLayoutEntry) object;
      return (this.yPos != that.yPos)
        ? (this.yPos - that.yPos < 0) ? -1 : 1
        : (this.xPos == that.xPos)
        ? 0
        : (this.xPos - that.xPos < 0) ? -1 : 1;
    }
  }

}
