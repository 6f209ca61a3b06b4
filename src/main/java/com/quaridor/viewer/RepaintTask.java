/*
 * A Runnable that repaints a component, either only the given dirty rectangle or, when that
 * rectangle is null, the whole component.
 */
package com.quaridor.viewer;

import com.quaridor.util.Assert;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

class RepaintTask implements Runnable {
    private Component component;
    private Rectangle dirtyRegion;

    public RepaintTask(Component component, Rectangle dirtyRegion) {
        this.component = component;
        this.dirtyRegion = dirtyRegion;
    }

    public void run() {
        // It must run on the event dispatch thread, for example through
        // SwingUtilities.invokeLater; the assertion checks this.
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        if (dirtyRegion != null) {
            component.repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
        } else {
            component.repaint();
        }
    }
}
