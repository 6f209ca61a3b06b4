package com.quaridor.office.layout;

import com.quaridor.office.ColorUtils;
import com.quaridor.office.ColorScheme;
import com.quaridor.office.RunSequence;
import com.quaridor.office.TextContent;
import com.quaridor.util.ArrayIntCursor;
import com.quaridor.util.Assert;
import com.quaridor.util.IntCursor;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

abstract class TextLayoutWalker {

    /**
    * Receives one paragraph of text; returns true if it was accepted,
    * in which case its list marker is kept for its level.
    */
    protected abstract boolean emitLine(RunSequence runs, ListMarker listMarker, String fullText,
            AttributedString string, List fontStyledChars, int origin, boolean lastLine);

    protected void walkText(LayoutContext ctx, boolean fullMode) {
        TextContent text = ctx.getText();

        int autotextShift = 0;
        int lineFirstChar = 0; // start of the current paragraph in the text buffer

        IntCursor autotextBreaks;

        int nextAutotextBreak;

        // append a sentinel paragraph end, so the last paragraph is emitted like the others
        StringBuffer expandedText = new StringBuffer(text.getText());
        expandedText.append('\u001f');
        int finalBreak = expandedText.length() - 1;

        autotextBreaks = new ArrayIntCursor(text.getAutoTextPositions());
        nextAutotextBreak = autotextBreaks.hasMore() ? autotextBreaks.nextInt() : -1;
        Color sectionColor = null;
        if(fullMode) {
            ColorScheme colorScheme = ctx.getColorScheme();
            int colorIndex = colorScheme.resolveIndex(6);
            sectionColor = new Color(ColorUtils.resolveRgb(colorIndex, ctx.getProperties(), colorScheme));
        }
        List styles = new ArrayList();
        List styledChars = new ArrayList();
        ListMarker lmarker = null;
        ListMarker[] listMarkerCache = new ListMarker[6]; // last accepted list marker per level
        boolean needListMarker = true;
        RunSequence runs = text.getRuns();
        do {
            int level = runs.getIndentLevel();
            do {
                FontRunStyler fontRunStyler = null;
                boolean symbolFontRun = false;
                if(fullMode) {
                    fontRunStyler = new FontRunStyler(ctx, runs);
                    symbolFontRun = fontRunStyler.isSymbolFont();
                }
                int runStart = runs.getOffset();
                int runLength = runs.getLength();
                int baseIndex = runStart + autotextShift;
                Assert.assertTrue(runLength > 0);
                int runLimit = runStart + runLength; // logical indices, in Run's coordinates

                for(int i = runStart; i < runLimit; i++) {
                    int revisedPosition = i+autotextShift;
                    if(needListMarker) {
                        lmarker = ListMarker.create(ctx, runs, listMarkerCache[level], fullMode);
                        needListMarker = false;
                    }
                    char ch = expandedText.charAt(revisedPosition);
                    if(i == nextAutotextBreak) {
                        String value = LayoutUtils.autotextValue(ctx, i);
                        expandedText.replace(revisedPosition, revisedPosition+1, value);
                        autotextShift += value.length() - 1;
                        runLength += value.length() - 1;
                        nextAutotextBreak = autotextBreaks.hasMore() ? autotextBreaks.nextInt() : -1;
                    } else {
                        boolean endOfWord = false;
                        switch (ch) {
                            case '\t':
                            case '\u000b':
                            case '\r':
                                endOfWord = true;
                                break;
                            case '\u001f':
                                endOfWord = (i == finalBreak);
                                break;
                        }
                        if(!endOfWord) {
                            if(symbolFontRun)
                                expandedText.setCharAt(revisedPosition, (char)(ch | 0xF000));
                            continue;
                        }
                        styledChars.add(new PositionedChar(revisedPosition - lineFirstChar, ch));
                        if(ch == '\r' || ch == '\u001f') {
                            // end of paragraph
                            int phraseEnd = revisedPosition+1; // end-of-phrase (exclusive)
                            String plainText = expandedText.substring(lineFirstChar, phraseEnd);
                            AttributedString result = null;
                            if(fullMode) {
                                result = new AttributedString(plainText);
                                styles.add(new StyleRange(fontRunStyler, baseIndex, baseIndex+runLength));
                                for(Iterator it = styles.iterator(); it.hasNext(); ) {
                                    StyleRange sc = (StyleRange)it.next();
                                    sc.applyTo(ctx, result, lineFirstChar, phraseEnd);
                                }

                                // underline linked text in the link color
                                int[] underlines = text.getHyperlinkIndexes();
                                if(underlines.length > 0) {
                                    for (int p = 0; p < underlines.length; p = p + 1) {
                                        int begin = underlines[p];
                                        if (text.getHyperlink(begin).index() == 0)
                                            continue;
                                        int end = Math.min(phraseEnd, begin + text.getHyperlinkLength(begin));
                                        int line_start = Math.max(lineFirstChar, begin);
                                        if (end <= line_start)
                                            continue;
                                        int run_start = line_start - lineFirstChar;
                                        int run_end = end - lineFirstChar;
                                        result.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, run_start, run_end);
                                        result.addAttribute(TextAttribute.FOREGROUND, sectionColor, run_start, run_end);
                                    }
                                }
                            }
                            if(emitLine(runs, lmarker, plainText, result, styledChars, lineFirstChar, i == finalBreak)) {
                                listMarkerCache[level] = lmarker;
                                Arrays.fill(listMarkerCache, level+1, listMarkerCache.length, null);
                            }
                            // prepare next paragraph
                            styledChars.clear();
                            lineFirstChar = phraseEnd;
                            needListMarker = true; // need to fetch next list marker
                        }
                    }
                }
                if(runLength > 0 && fullMode) {
                    styles.add(new StyleRange(fontRunStyler, baseIndex, baseIndex+runLength));
                }
            } while(runs.nextRun());
        } while(runs.nextParagraph());
    }
}
