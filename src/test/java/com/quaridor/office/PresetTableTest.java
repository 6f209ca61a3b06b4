package com.quaridor.office;

import static org.junit.Assert.*;

import org.junit.Test;

public class PresetTableTest {

    private static Object value(int shapeType, int property) {
        // Property keys are boxed Integers.
        return PresetTable.getPresetValues(shapeType).get(Integer.valueOf(property));
    }

    /** A preset shape's geometry comes back in the encoding the renderer evaluates. */
    @Test
    public void givesPresetGeometry() {
        // Isosceles triangle: apex at formula 0, "val #0", with adjust value 10800.
        assertEquals(Integer.valueOf(10800), value(5, 327));
        assertArrayEquals(new int[] {0x80000000, 0, 0, 21600, 21600, 21600}, (int[])value(5, 325));
        assertArrayEquals(new short[] {0x4000, 2, 0x6001, (short)0x8000}, (short[])value(5, 326));
        // Three formulas of four shorts each.
        short[] formulas = (short[])value(5, 342);
        assertArrayEquals(new short[] {0x2000, 327, 0, 0, 0x2001, 327, 1, 2, 0x2000, 0x401, 10800, 0}, formulas);
        assertArrayEquals(new int[] {0x80000001, 10800, 0x80000002, 18000}, (int[])value(5, 343));

        // The ellipse is four elliptical quadrants; the down arrow refers to the shape's height.
        assertArrayEquals(new short[] {0x4000, (short)0xA704, 0x6001, (short)0x8000}, (short[])value(3, 326));
        // Index 9 is the first argument of the third formula.
        assertEquals(323, ((short[])value(67, 342))[9]);
        assertNotNull(PresetTable.getPresetValues(75).get(Integer.valueOf(325)));

        // Types without a definition, or out of range, have none.
        assertTrue(PresetTable.getPresetValues(100).isEmpty());
        // An out-of-range type gives an empty map, not an exception.
        assertTrue(PresetTable.getPresetValues(5000).isEmpty());
    }

    /** Lengths in EMUs come back in master units, fractions kept. */
    @Test
    public void convertsLengthsToMasterUnits() {
        ShapeProperties props = new ShapeProperties(key -> Integer.valueOf(1000), null);
        // 1587.5 EMUs per master unit: 12700 EMUs, one point, gives 8.
        assertEquals(1000 / 1587.5, props.getLength(459), 1e-9);
        assertEquals(8, new ShapeProperties(key -> Integer.valueOf(12700), null).getLength(459), 0);
    }
}
