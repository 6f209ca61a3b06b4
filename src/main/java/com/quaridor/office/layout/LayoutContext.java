/*
 * Bundles what a text layout pass reads: the text, shape properties, bounds, render context,
 * colour scheme, page info, font resolver, font maps, base colour and bullet pictures. Values are
 * fixed at construction and exposed through getters. getFont and getIndexedColor do the only
 * lookups, turning numeric indexes into font entries and colours.
 */
package com.quaridor.office.layout;

import com.quaridor.office.ColorUtils;
import com.quaridor.office.ColorScheme;
import com.quaridor.office.PageContext;
import com.quaridor.office.FontEntry;
import com.quaridor.office.TextContent;
import com.quaridor.office.ValueSource;
import com.quaridor.util.IntegerCache;

import java.awt.Color;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

public class LayoutContext {

    private final TextContent text;
    private final ValueSource properties;
    private final Rectangle2D bounds;
    private final FontRenderContext renderContext;
    private final ColorScheme colorScheme;
    private final PageContext pageInfo;
    private final FontResolver fontResolver;
    private final Color color;
    private final List bulletPictures;
    private final Map fontMap;
    private final Map fontTable;

    /**
     * Leaves every rendering member null; TreeBuilder uses it for a walk with fullMode false.
     */
    LayoutContext(TextContent text, ValueSource properties, PageContext pageInfo) {
        this(text, properties, null, null, null, pageInfo, null, null, null, null, null);
    }

    public LayoutContext(TextContent text, ValueSource properties, Rectangle2D bounds,
            FontRenderContext frc, ColorScheme colorScheme, PageContext pageInfo, FontResolver fontResolver,
            Color color, List bulletPictures, Map fontMap, Map fontTable) {
        this.text = text;
        this.properties = properties;
        this.bounds = bounds;
        this.colorScheme = colorScheme;
        this.pageInfo = pageInfo;
        this.fontResolver = fontResolver;
        this.color = color;
        // Only the caller's antialiasing flag is kept, with an identity transform and fractional
        // metrics off, so layout measures in untransformed units whatever the caller's scaling.
        this.renderContext = frc == null ? null : new FontRenderContext(new AffineTransform(), frc.isAntiAliased(), false);
        this.bulletPictures = bulletPictures;
        this.fontMap = fontMap;
        this.fontTable = fontTable;
    }

    /**
     * The properties of the shape whose text is laid out.
     */
    public ValueSource getProperties() {
        return properties;
    }

    public Map getFontTable() {
        return fontTable;
    }

    public TextContent getText() {
        return text;
    }

    public Color getColor() {
        return color;
    }
    /**
    * A rectangle to layout the text in.
    */
    public Rectangle2D getBounds() {
        return bounds;
    }

    public FontRenderContext getRenderContext() {
        return renderContext;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public PageContext getPageInfo() {
        return pageInfo;
    }

    public FontResolver getFontResolver() {
        return fontResolver;
    }

    public FontEntry getFont(int index) {
        // Keys are boxed through IntegerCache; null means no entry for the index.
        return (FontEntry)fontMap.get(IntegerCache.valueOf(index));
    }

    public Color getIndexedColor(int colorIndex) {
        // A new Color is built on every call from the index turned into a scheme colour and
        // resolved against this shape's properties and scheme.
        return new Color(ColorUtils.resolveRgb(ColorUtils.toSchemeColor(colorIndex), properties, colorScheme));
    }

    public List getBulletPictures() {
        return bulletPictures;
    }
}
