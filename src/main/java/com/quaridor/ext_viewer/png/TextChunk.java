/*
 * Holds one PNG text chunk's keyword, language, translated keyword, text and compression flag, all
 * set once in the constructor.
 */
package com.quaridor.ext_viewer.png;

class TextChunk {

    private final String keyword;
    private final String language;
    private final String translatedKeyword;
    private final String text;
    private final int compressionFlag;

    public TextChunk(String keyword, String language, String translatedKeyword, String text, int compressionFlag) {
        this.keyword = keyword;
        this.language = language;
        this.translatedKeyword = translatedKeyword;
        this.text = text;
        this.compressionFlag = compressionFlag;
    }

}
