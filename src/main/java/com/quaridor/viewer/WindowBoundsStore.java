/*
 * Saves and restores window position, size and frame state in a shared settings map, under keys
 * made of the window name plus ".x", ".y", ".w", ".h" and ".state". restoreBounds applies stored
 * values and, for frames, starts tracking the last normal bounds in memory. storeBounds later
 * writes those tracked bounds back, so a maximized frame is saved with its normal size. Windows
 * need distinct names, since the name is the key prefix.
 */
package com.quaridor.viewer;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;

class WindowBoundsStore {
  private Map settings;
  private Map savedBounds = new HashMap();

  public WindowBoundsStore(Map settings) {
    this.settings = settings;
  }

  public void restoreBounds(Window w) {
    final String NAME = w.getName();

    // Only ".x" is checked; any of the other three keys that is missing reads as 0.
    if (settings.containsKey(NAME + ".x")) {
      Rectangle newBounds = new Rectangle(PropertyMaps.getInt(settings, NAME + ".x", 0), PropertyMaps.getInt(settings, NAME
          + ".y", 0), PropertyMaps.getInt(settings, NAME + ".w", 0), PropertyMaps.getInt(settings, NAME + ".h", 0));

      Rectangle defaultBounds = w.getBounds();

      // defaultBounds is captured before pack, so the fallback is the size the window had before
      // packing.
      w.pack();

      // fall back to the current bounds if the stored ones are mostly off screen
      if (!isMostlyOnScreen(newBounds)) {
        newBounds = defaultBounds;
      }

      w.setSize(newBounds.getSize());
      w.setLocation(newBounds.getLocation());
    }

    if (w instanceof Frame) {
      final Frame f = (Frame) w;

      int extendedState = PropertyMaps.getInt(settings, NAME + ".state", Frame.NORMAL);
      // A frame stored as minimised reopens in normal state.
      if (extendedState == Frame.ICONIFIED) {
        extendedState = Frame.NORMAL;
      }

      // Seeded before the listener exists, so storeBounds has bounds even if the frame is never
      // moved or resized.
      savedBounds.put(w.getName(), w.getBounds());
      f.setExtendedState(extendedState);

      f.addComponentListener(new ComponentAdapter() {
        public void componentMoved(ComponentEvent e) {
          rememberFrameBounds(f);
        }

        public void componentResized(ComponentEvent e) {
          rememberFrameBounds(f);
        }
      });
    }
  }

  private void rememberFrameBounds(final Frame f) {
    // Recorded 500 ms later on the event thread, and only in NORMAL state. Maximising fires a
    // resize, but the state is then MAXIMIZED_BOTH, so the last normal rectangle stays in
    // savedBounds.
    PlatformSupport.runDelayed(500, new Runnable() {
      public void run() {
        if (f.getExtendedState() == Frame.NORMAL) {
          savedBounds.put(f.getName(), f.getBounds());
        }
      }
    });
  }

  public void storeBounds(Window w) {
    String name = w.getName();

    Rectangle bounds = (Rectangle) savedBounds.get(name);
    if (bounds == null) {
      bounds = w.getBounds();
    }

    PropertyMaps.putInt(settings, name + ".x", (int) bounds.getX());
    PropertyMaps.putInt(settings, name + ".y", (int) bounds.getY());
    PropertyMaps.putInt(settings, name + ".w", (int) bounds.getWidth());
    PropertyMaps.putInt(settings, name + ".h", (int) bounds.getHeight());

    if (w instanceof Frame) {
      Frame f = (Frame) w;
      PropertyMaps.putInt(settings, name + ".state", f.getExtendedState());
    }
  }

  private static boolean isMostlyOnScreen(Rectangle b) {
    // The share of the rectangle's area that lies on the screens. Example: an 800x600 window with
    // 400x600 visible gives 240000 / 480000 = 0.5, which passes the 0.25 threshold.
    double rect = (b.width * b.height);
    double isect = 0;
    GraphicsDevice[] devs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    for (int i = 0; i < devs.length; i++) {
      Rectangle devBounds = devs[i].getDefaultConfiguration().getBounds();
      Rectangle intersection = devBounds.intersection(b);
      // An empty intersection has a negative width or height, so it adds nothing.
      if (!intersection.isEmpty()) {
        isect += (intersection.width * intersection.height);
      }
    }
    double percent = isect / rect;
    return percent > 0.25;
  }

}
