/*
 * Entry point that hands its arguments unchanged to Launcher.launch together with the Main class
 * name.
 */
package com.quaridor.viewer;

import com.quaridor.launcher.Launcher;

public class Viewer {
    private Viewer() {
    }

    public static void main(String[] args) throws Exception {
        Launcher.launch("com.quaridor.viewer.Main", args);
    }
}
