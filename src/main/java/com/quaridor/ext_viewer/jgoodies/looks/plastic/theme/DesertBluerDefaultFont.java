/*
 * Desert Bluer theme with its own display name and a plain dialog font whose size follows screen
 * resolution.
 */
package com.quaridor.ext_viewer.jgoodies.looks.plastic.theme;

import com.jgoodies.looks.LookUtils;
import com.jgoodies.looks.plastic.theme.DesertBluer;

import java.awt.Font;

public final class DesertBluerDefaultFont extends DesertBluer {

    public String getName() {
        return "Desert Bluer - Default Font";
    }

    protected Font getFont0(int size) {
        // Low-resolution screens get 13 points, all others 16.
        int fontSize = LookUtils.IS_LOW_RESOLUTION ? 13 : 16;
        return new Font("dialog", Font.PLAIN, fontSize);
    }

}
