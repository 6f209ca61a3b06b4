/*
 * Walks two run sequences at once, flag runs and text runs, each with its own start offset, and
 * reports the stretches where they overlap. nextRun moves the flag run forward within the current
 * text run, and nextParagraph finishes that text run and moves to the next. map resolves a style
 * property for the current stretch from the run's own record, then the per-level defaults, then
 * the style list levels downward.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.RunSequence;
import com.quaridor.ppt.records.BaseRecord;
import com.quaridor.ppt.records.CharacterRun;
import com.quaridor.ppt.records.StyleRecord;
import com.quaridor.ppt.records.StyleRun;
import com.quaridor.util.Assert;

import java.util.Iterator;
import java.util.List;

class TextRunMerger implements RunSequence {

  /**
   * The shared fallback for keys 64 to 66; map compares against it by identity to tell that
   * nothing more specific set key 66.
   */
  private static final StyleRecord DEFAULT_STYLE = new StyleRecord();

  static {
    DEFAULT_STYLE.setProperty(64, -1);
    DEFAULT_STYLE.setProperty(66, 196608);
    DEFAULT_STYLE.setProperty(65, 0);
  }

  private Iterator flagIterator,
      runIterator;

  private List paragraphDefaults,
      paragraphStyles,
      characterDefaults,
      characterStyles,
      miscDefaults,
      miscStyles;

  private int flagOffset,
      runOffset;
  private CharacterRun currentFlag;
  private StyleRun currentRun;
  private StyleRecord currentStyle;

  public TextRunMerger(Iterator flagIterator, Iterator runIterator,
      List paragraphDefaults, List characterDefaults,
      List miscDefaults, List paragraphStyles,
      List characterStyles, List miscStyles) {

    this.flagIterator = flagIterator;
    this.runIterator = runIterator;

    this.paragraphDefaults = paragraphDefaults;
    this.characterDefaults = characterDefaults;
    this.miscDefaults = miscDefaults;
    this.paragraphStyles = paragraphStyles;
    this.characterStyles = characterStyles;
    this.miscStyles = miscStyles;

    // Both iterators must yield at least one run; both offsets start at 0.
    currentFlag = (CharacterRun) flagIterator.next();
    currentRun = (StyleRun) runIterator.next();
    currentStyle = currentFlag.getPayload();

    Assert.assertTrue(currentFlag != null);
    Assert.assertTrue(currentRun != null);
  }

  /**
   * Returns false without moving when the current text run is the last one; otherwise it finishes
   * the flag runs inside that run, then moves to the next text run.
   */
  public boolean nextParagraph() {
    if (!runIterator.hasNext()) {
      return false;
    }

    // The loop body is empty on purpose; each call to nextRun advances one flag run that ends
    // before the current text run does.
    while (nextRun()) {
      // advance the flag run while it ends before the current run
    }

    runOffset += currentRun.getLength();
    currentRun = (StyleRun) runIterator.next();
    Assert.assertTrue(currentRun != null);

    // When the flag run ends exactly where the new text run starts, the flag moves too, so both
    // begin together.
    if (flagOffset + currentFlag.getLength() == runOffset) {
      nextRun();
      Assert.assertEquals(runOffset, flagOffset);
    }

    return true;
  }

  public boolean nextRun() {
    // Example: flag run 0 to 5 and text run 0 to 8 overlap at offset 0 for length 5. One call
    // moves the flag to start 5; if that run is 10 long, getOffset is 5 and getLength is min(15,
    // 8) minus 5, or 3. A further call sees 15 not below 8 and returns false.
    if (flagOffset + currentFlag.getLength() < runOffset + currentRun.getLength()) {
      currentFlag.getFlags();
      flagOffset += currentFlag.getLength();
      currentFlag = (CharacterRun) flagIterator.next();
      Assert.assertTrue(currentFlag != null);
      currentStyle = currentFlag.getPayload();
      return true;
    }

    return false;
  }

  public int getOffset() {
    return Math.max(flagOffset, runOffset);
  }

  public int getLength() {
    return Math.min(flagOffset + currentFlag.getLength(), runOffset + currentRun.getLength()) - getOffset();
  }

  public int getIndentLevel() {
    return currentRun.getCount();
  }

  public int map(int key) {
    BaseRecord style;

    switch (key) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
        // Paragraph keys try the flag run first, character keys the text run, and keys 64 to 66
        // the flag run's payload; the text run's count picks the level in the lists.
        style = findStyle(key, getIndentLevel(), currentFlag, paragraphDefaults, paragraphStyles);
        break;

      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
        style = findStyle(key, getIndentLevel(), currentRun, characterDefaults, characterStyles);
        break;
      case 64:
      case 65:
        style = findStyle(key, getIndentLevel(), currentStyle, miscDefaults, miscStyles);
        break;
      case 66:
        style = findStyle(key, getIndentLevel(), currentStyle, miscDefaults, miscStyles);
        if (style == DEFAULT_STYLE) {
          // Only when key 66 falls back to the built-in default and key 65 resolves to 1 does the
          // result become 196609 instead of 196608.
          if (map(65) == 1) {
            return 196609;
          }
        }
        break;
      default:
        throw new IllegalArgumentException("Unknown style " + key);
    }

    return style.getProperty(key);
  }

  static BaseRecord findStyle(int key, int count, BaseRecord priority, List secondary, List tertiary) {
    if (priority != null && priority.isPresent(key)) {
      return priority;
    }

    // The defaults list is read only at level count, never at a lower level.
    if (secondary != null && count < secondary.size()) {
      BaseRecord entry = (BaseRecord) secondary.get(count);
      if (entry.isPresent(key)) {
        return entry;
      }
    }

    if (tertiary != null) {
      // Style list levels are tried from count down to 0, skipping any past the end; for count 3
      // and two entries, levels 1 then 0 are checked.
      for (int i = count; i >= 0; --i) {
        if (i < tertiary.size()) {
          BaseRecord entry = (BaseRecord) tertiary.get(i);
          if (entry.isPresent(key)) {
            return entry;
          }
        }
      }
    }

    switch (key) {
      case 64:
      case 65:
      case 66:
        return DEFAULT_STYLE;
      default:
        throw new IllegalStateException("could not find matching style (" + key + ")");
    }
  }
}
