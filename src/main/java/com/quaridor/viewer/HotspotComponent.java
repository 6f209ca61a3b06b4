/*
 * Places a transparent clickable region over a slide shape that carries a navigation action,
 * showing a tooltip and a hand cursor and carrying out the action on a left click. The fill's
 * IndexedValue chooses the action by its index and, for the slide and URL kinds, holds the target
 * as its value. buildTooltip and mouseClicked use the same numbering. The owner Main supplies the
 * frame, the resource bundle, the named actions and the navigation methods.
 */
package com.quaridor.viewer;

import com.quaridor.util.IndexedValue;
import com.quaridor.vector.ShapeFill;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Hotspot action component.
 */
class HotspotComponent extends JComponent implements BoundsProvider, MouseListener, Localizable {
  private Main owner;
  /**
   * The index gives the action kind, from 1 to 7; the value holds an Integer slide index for kind
   * 6 and a String URL for kind 7.
   */
  private IndexedValue item;
  private Shape hotspot;

  public HotspotComponent(Main owner, ShapeFill fill) {
    this.owner = owner;
    this.item = fill.getFillRule();
    hotspot = fill.getShape();
    setOpaque(false);
    addMouseListener(this);
    setToolTipText(buildTooltip(owner, item));
  }

  /**
   * Reports the shape's own bounds rather than the component's, for layout through BoundsProvider.
   */
  public Rectangle2D getShapeBounds() {
    return hotspot.getBounds2D();
  }

  /**
   * Paints nothing, so the slide underneath stays visible and the component only captures mouse
   * events and shows tooltips.
   */
  protected void paintComponent(Graphics g) {}

  /**
   * Rebuilds the tooltip, so it follows a change of language.
   */
  public void refreshLabels() {
    setToolTipText(buildTooltip(owner, item));
  }

  private static String buildTooltip(Main owner, IndexedValue item) {
    switch (item.index()) {
      case 1: // next
        return getActionName(owner, "next");
      case 2: // previous
        return getActionName(owner, "prev");
      case 3: // first
        return getActionName(owner, "first");
      case 4: // last
        return getActionName(owner, "last");
      case 5: // last viewed
        return owner.getBundle().getString("last_slide_viewed");
      case 6: // a slide of this presentation
        // For kind 6 the value is the zero-based index of the target slide, so the tooltip names
        // the slide one higher.
        int target = ((Integer)item.value()).intValue();
        return MessageFormat.format(owner.getBundle().getString("slide_x"),
          new Integer(target + 1));
      case 7: // URL
        return (String)item.value();
    }
    // Any other index gives a null tooltip, so no tooltip is shown.
    return null;
  }

  /**
   * Reads the NAME of the named action, so the tooltip matches that action's displayed name in the
   * current language.
   */
  private static String getActionName(Main owner, String actionName) {
    return (String)owner.getActions().getAction(actionName).getValue(Action.NAME);
  }

  public void mouseClicked(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON1) {
      // Marks the click as handled before dispatching on the kind; clicks with other buttons are
      // left unconsumed and do nothing here.
      e.consume();
      switch (item.index()) {
        case 1:
          owner.next();
          break;
        case 2:
          owner.prev();
          break;
        case 3:
          owner.first();
          break;
        case 4:
          owner.last();
          break;
        case 5:
          owner.chooseSlide(owner.getLastViewed());
          break;
        case 6:
          // The stored value is the target slide's index, passed straight to chooseSlide.
          Integer slide = (Integer)item.value();
          owner.chooseSlide(slide);
          break;
        case 7:
          String url = (String)item.value();
          owner.openURL(url);
          break;
      }
    }
  }

  public void mouseEntered(MouseEvent e) {
    // The cursor is set on the whole frame rather than on this component, which is why mouseExited
    // must reset it to the default.
    owner.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  public void mouseExited(MouseEvent e) {
    owner.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
}
