package com.quaridor.office;

/**
 * Style attributes of a text run by key: 1 bold, 2 italic, 3 underline, 4 shadow, 5 emboss,
 * 6 font, 7 symbol font, 8 size, 9 offset (superscript), 10 other font, 11 color; 32 has bullet,
 * 33 bullet has font, 34 bullet has color, 35 bullet has size, 36 bullet char, 37 bullet font,
 * 38 bullet size, 39 bullet color, 40 alignment, 41 line spacing, 42 space before, 43 space after,
 * 44 left margin, 45 indent, 46 default tab; 64 picture bullet, 65 has auto number, 66 auto number
 * scheme and start.
 */
public interface ParagraphStyle extends StyleLookup {
}
