package com.quaridor.office;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Simple convenience class for dealing with the shape properties table.
 */
public class ShapeProperties implements ValueSource {
    /**
     * Both fields are null after the no-argument constructor. Every getter throws until
     * setContext is called.
     */
    private ValueSource valueSource;
    private ColorScheme colorScheme;

    public ShapeProperties() {
    }

    public ShapeProperties(ValueSource valueSource, ColorScheme colorScheme) {
        this.valueSource = valueSource;
        this.colorScheme = colorScheme;
    }

    public void setContext(ValueSource valueSource) {
        this.valueSource = valueSource;
    }

    public void setContext(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    /**
     * Resolve this property's as a color value.
     *
     * @param property the property to find
     * @return the color, or null if the value is -1
     */
    public Color getColor(int property) {
        return toColor(getInt(property));
    }

    /**
     * Resolve this packed rbg value as a Color object.
     *
     * @param color a packed rgb value (from properties, presumably)
     * @return the color object
     */
    public Color toColor(int color) {
        return (color == -1) ? null : new Color(ColorUtils.resolveRgb(color, valueSource, colorScheme));
    }

    public Object getValue(int key) {
        return valueSource.getValue(key);
    }

    private Number getNumber(int key) {
        return (Number)getValue(key);
    }

    /**
     * A null or non-Number value throws, because the value is cast to Number first.
     */
    public int getInt(int key) {
        return getNumber(key).intValue();
    }

    public final double getDouble(int key) {
        return getNumber(key).doubleValue();
    }

    public final float getFloat(int key) {
        return getNumber(key).floatValue();
    }

    /**
     * Only Boolean.TRUE reads as true. Null and any other object read as false.
     */
    public final boolean getBoolean(int key) {
        return Boolean.TRUE.equals(getValue(key));
    }

    /**
     * A length in EMUs, in the master units of the page. The 6 is the HALF_EVEN rounding mode.
     * The quotient takes the divisor's scale of 10, so 12700 gives 8 and 1000 gives 0.6299212598.
     */
    public final double getLength(int key) {
        return new BigDecimal(getDouble(key)).divide(emuFactor, emuFactor.scale(), 6).doubleValue();
    }

    /**
     * The divisor's scale of 10 sets the quotient's scale in getLength.
     */
    public static final BigDecimal emuFactor = new BigDecimal("1587.5").setScale(10);
}
