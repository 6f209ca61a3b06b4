/*
 * Supplies the colours and fonts of a custom Plastic look-and-feel theme. Plastic calls the
 * protected palette getters to fill the UI defaults, and several menu colours are derived from
 * that palette. All text fonts except the small sub-text font share one lazily created control
 * font, whose size comes from Plastic's own control text font.
 */
package com.quaridor.viewer;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * A theme that customizes the Plastic look and feel.
 */
public class TonicTheme extends PlasticTheme {
  private static final ColorUIResource primary1Color = new ColorUIResource(44, 73, 135);
  private static final ColorUIResource primaryAccent = new ColorUIResource(49, 106, 196);
  private static final ColorUIResource primary2Color = new ColorUIResource(85, 115, 170);
  private static final ColorUIResource primary3Color = new ColorUIResource(172, 210, 248);

  private static final ColorUIResource secondary1Color = new ColorUIResource(110, 110, 110);
  private static final ColorUIResource darkGray = new ColorUIResource(128, 128, 128);
  private static final ColorUIResource midGray = new ColorUIResource(150, 150, 150);
  private static final ColorUIResource secondary2Color = new ColorUIResource(170, 170, 170);
  private static final ColorUIResource secondary3Color = new ColorUIResource(220, 220, 220);
  private static final ColorUIResource lightGray = new ColorUIResource(230, 230, 230);
  private static final ColorUIResource paleGray = new ColorUIResource(240, 240, 240);

  private static final ColorUIResource yellowHighlight = new ColorUIResource(255, 223, 63);
  private static final ColorUIResource orangeHighlight = new ColorUIResource(245, 165, 16);

  private static final ColorUIResource controlShadow = new ColorUIResource(SystemColor.controlDkShadow);
  private static final ColorUIResource controlColor = new ColorUIResource(SystemColor.control);
  private static final ColorUIResource controlHighlightColor = new ColorUIResource(SystemColor.controlHighlight);

  private static final ColorUIResource selectionBackground = new ColorUIResource(SystemColor.textHighlight);
  private static final ColorUIResource selectionForeground = new ColorUIResource(SystemColor.textHighlightText);

  public String getName() {
    return "Tonic";
  }

  protected ColorUIResource getPrimary1() {
    return primary1Color;
  }

  protected ColorUIResource getPrimary2() {
    return primary2Color;
  }

  protected ColorUIResource getPrimary3() {
    return primary3Color;
  }

  protected ColorUIResource getSecondary1() {
    return secondary1Color;
  }

  protected ColorUIResource getSecondary2() {
    return secondary2Color;
  }

  protected ColorUIResource getSecondary3() {
    return secondary3Color;
  }

  /**
   * Selected menu items use primary2 behind white text, while unselected items get a plain white
   * background.
   */
  public javax.swing.plaf.ColorUIResource getMenuItemSelectedBackground() {
    return getPrimary2();
  }

  public ColorUIResource getMenuItemSelectedForeground() {
    return getWhite();
  }

  public ColorUIResource getMenuItemBackground() {
    return getWhite();
  }

  /**
   * The menu selection background is taken from secondary2 rather than from the primary palette.
   */
  public ColorUIResource getMenuSelectedBackground() {
    return getSecondary2();
  }

  public ColorUIResource getFocusColor() {
    return super.getFocusColor();
  }

  /**
   * Runs after Plastic's own entries so these win. A null value removes
   * MenuItem.disabledForeground from the table instead of storing a colour.
   */
  public void addCustomEntriesToTable(UIDefaults table) {
    super.addCustomEntriesToTable(table);

    table.putDefaults(new Object[] {"ScrollBar.maxBumpsWidth", new Integer(30),
        "MenuItem.disabledForeground", null});
  }

  /**
   * Must call super.getControlTextFont: this class's own override returns getFont, which calls
   * back here while controlFont is still null and would recurse without end.
   */
  protected Font getFont0() {
    return createFont(super.getControlTextFont().getSize());

  }

  private FontUIResource controlFont;
  private FontUIResource smallFont;

  /**
   * Built on first call and then reused, so the control, menu, system and user text fonts are one
   * and the same object.
   */
  protected FontUIResource getFont() {
    if (null == controlFont) {
      controlFont = new FontUIResource(getFont0());
    }
    return controlFont;
  }

  public FontUIResource getControlTextFont() {
    return getFont();
  }

  public FontUIResource getMenuTextFont() {
    return getFont();
  }

  /**
   * Every font the theme builds passes through here, always in plain style; only the size varies.
   */
  protected Font createFont(int size) {
    return new Font("Tahoma", Font.PLAIN, size);
  }

  // OVERRIDE
  public FontUIResource getSubTextFont() {
    // Cached in the smallFont field. It is fixed at 10 pt and ignores the size hints.
    if (null == smallFont) {
      smallFont = new FontUIResource(createFont(10));
    }
    return smallFont;
  }

  // OVERRIDE
  public FontUIResource getSystemTextFont() {
    return getFont();
  }

  // OVERRIDE
  public FontUIResource getUserTextFont() {
    return getFont();
  }

}
