/*
 * Sky theme from the JGoodies base class that only sets its display name.
 */
package com.quaridor.ext_viewer.jgoodies.looks.plastic.theme;

import com.jgoodies.looks.plastic.theme.AbstractSkyTheme;

public class SkyBlue extends AbstractSkyTheme {

    public String getName() {
        return "Sky Blue";
    }

}
