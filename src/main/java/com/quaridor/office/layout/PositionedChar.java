/*
 * Pairs a break character with its offset from the start of its paragraph.
 */
package com.quaridor.office.layout;

class PositionedChar {

    public final int position;
    public final char character;

    public PositionedChar(int position, char character) {
        this.position = position;
        this.character = character;
    }
}
