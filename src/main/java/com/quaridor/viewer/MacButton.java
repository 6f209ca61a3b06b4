package com.quaridor.viewer;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.border.Border;

class MacButton extends JButton {
  public MacButton(Action action) {
    super(action);

    // with the Aqua border, paint the border only while the mouse is over the button
    Border border = getBorder();
    // The class name is compared as a string, so no Aqua class has to be present on other
    // platforms.
    if (border != null && "apple.laf.AquaButtonBorder".equals(border.getClass().getName())) {
      setBorderPainted(false);
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    // no mnemonic on this button
    setMnemonic(KeyEvent.VK_UNDEFINED);
  }

  /**
   * MOUSE_ENTERED and MOUSE_EXITED events arrive only when the Aqua border branch enabled mouse
   * events.
   */
  protected void processEvent(AWTEvent e) {
    super.processEvent(e);
    switch (e.getID()) {
      case MouseEvent.MOUSE_ENTERED:
        setBorderPainted(true);
        break;
      case MouseEvent.MOUSE_EXITED:
        setBorderPainted(false);
        break;
    }
  }
}
