/*
 * Searches a page's joined text for a string and returns one shape per match. Each shape is built
 * from the logical highlight of every text run the match spans, mapped by that run's transform.
 * offsets holds each run's start position in the text in ascending order, matched to runs by
 * index.
 */
package com.quaridor.viewer.util;

import com.quaridor.vector.ShapeUtils;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TextHighlighter implements Highlighter {
  private String text;
  private String lowerText;
  private int[] offsets;
  private LayoutEntry[] runs;

  public TextHighlighter(String text, int[] offsets, LayoutEntry[] runs) {
    this.text = text;
    // Lowercased once, so case-insensitive searches do not lowercase the text on every call.
    this.lowerText = text.toLowerCase();
    this.offsets = offsets;
    this.runs = runs;
  }

  public Shape[] highlight(String target, boolean caseSensitive) {
    List result = new ArrayList();
    // Whitespace is mapped to spaces just as the index does for run text, so a tab in the query
    // matches a space in a run.
    target = TextIndexBuilder.normalizeWhitespace(target);
    if (!caseSensitive) {
      target = target.toLowerCase();
    }
    String searchText = caseSensitive ? this.text : this.lowerText;
    int startIndex = 0;
    List segments = new ArrayList();
    for (;;) {
      int pos = searchText.indexOf(target, startIndex);
      // An empty target matches nothing; indexOf would find it at every position forever.
      if (pos < 0 || target.length() == 0) {
        return (Shape[]) result.toArray(new Shape[result.size()]);
      }
      // Advancing by one instead of by the match length lets matches overlap: "aa" in "aaa" is
      // found at 0 and at 1.
      startIndex = pos + 1;
      // Find the run that contains the start of the match
      int runIndex = Arrays.binarySearch(offsets, pos);
      // On a miss, binarySearch returns -(insertion point)-1, and the run just before the
      // insertion point holds pos. For example, offsets {0,5,9} with pos 7 give -3, which maps to
      // run 1.
      if (runIndex < 0) {
        runIndex = -(runIndex + 1) - 1;
      }
      segments.clear();
      int posEnd = pos + target.length();
      // Each pass highlights from pos to the end of the match or the end of the current run,
      // whichever comes first, then moves to the next run's start.
      while (pos < posEnd) {
        LayoutEntry entry = runs[runIndex];
        int runOffset = offsets[runIndex];
        int charCount = entry.layout.getCharacterCount();
        int startOffset = pos - runOffset;
        int endOffset = (Math.min(posEnd, runOffset + charCount) - runOffset);
        Shape s = entry.layout.getLogicalHighlightShape(startOffset, endOffset);
        segments.add(entry.transform.createTransformedShape(s));
        pos = runOffset + charCount;
        ++runIndex;
      }
      if (segments.size() == 1) {
        result.add(segments.get(0));
      } else {
        // A match spanning several runs is merged into a single shape.
        result.add(ShapeUtils.combineShapes(segments, 1, false));
      }
    }
  }

}
