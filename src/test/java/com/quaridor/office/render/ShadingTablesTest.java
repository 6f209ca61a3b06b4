package com.quaridor.office.render;

import static org.junit.Assert.assertEquals;

import com.quaridor.office.ShapeProperties;
import com.quaridor.office.ValueSource;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import org.junit.Test;

/**
 * The shaded faces of the cube come from shading.properties, laid out by the cube's formulas.
 */
public class ShadingTablesTest {

  @Test
  public void cubeFacesAndTints() {
    // The cube's formulas: val #0; sum width 0 #0; sum height 0 #0.
    final short[] formulas = { 0x2000, 327, 0, 0, (short)0xA000, 322, 0, 327, (short)0xA000, 323, 0, 327 };
    ShapeProperties props = new ShapeProperties(new ValueSource() {
      public Object getValue(int key) {
        switch (key) {
          case 342: return formulas;
          case 327: return Integer.valueOf(5400);
          default: return Integer.valueOf(21600);
        }
      }
    }, null);

    List faces = ShadingTables.buildLayout(props, 16, ThresholdScaler.create(0, 0, 1));
    assertEquals(2, faces.size());
    // Top face: full width, 5400 high; side face: from x 16200, 5400 wide, full height.
    assertEquals(new Rectangle(0, 0, 21600, 5400), ((Shape)faces.get(0)).getBounds());
    assertEquals(new Rectangle(16200, 0, 5400, 21600), ((Shape)faces.get(1)).getBounds());
    // The top is lightened by 40%, the side darkened by 20%.
    assertEquals(new Color(140, 140, 140), ShadingTables.tint(16, 0, new Color(100, 100, 100)));
    assertEquals(new Color(80, 80, 80), ShadingTables.tint(16, 1, new Color(100, 100, 100)));
    // The rectangle has no shaded faces, so its colour stays as it is.
    assertEquals(Color.red, ShadingTables.tint(1, 0, Color.red));
  }
}
