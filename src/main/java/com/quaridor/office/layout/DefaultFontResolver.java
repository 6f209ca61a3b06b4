/*
 * Picks a font family name that can show a given character. resolveFamily maps the requested name
 * through a small alias table and keeps it if FontFactory's font can display the character.
 * Otherwise it tries a per-Unicode-block fallback, then one of four FontChain lists built at class
 * load from the fontlist.properties resource. If none fits, it returns the requested name and,
 * with font debugging on, reports each missing pair once on standard error.
 */
package com.quaridor.office.layout;

import com.quaridor.office.FontEntry;
import com.quaridor.util.Debug;
import com.quaridor.util.Pair;
import com.quaridor.util.Strings;
import com.quaridor.util.WrappedException;
import com.quaridor.vector.FontFactory;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DefaultFontResolver implements FontResolver {

    private static final Map fontAliases = new HashMap();
    private static final Map blockFallbacks = new HashMap();
    private Map fontsByName;
    /**
    * Exists to help debugging to find characters not supported by the font.
    */
    private Set reportedMissing;

    private static final FontChain swissFonts;
    private static final FontChain romanFonts;
    private static final FontChain fixedSwissFonts;
    private static final FontChain fixedRomanFonts;

    static {
        // An IOException while reading the list is rethrown as a WrappedException, so class
        // initialisation fails instead of leaving the chains unset.
        try {
            InputStream in = DefaultFontResolver.class.getClassLoader().
                    getResourceAsStream("com/quaridor/office/layout/fontlist.properties");
            Properties props = new Properties();
            props.load(in);
            swissFonts = new FontChain(loadFonts(props, "swiss"));
            romanFonts = new FontChain(loadFonts(props, "roman"));
            fixedSwissFonts = new FontChain(loadFonts(props, "fixed_swiss"));
            fixedRomanFonts = new FontChain(loadFonts(props, "fixed_roman"));
        } catch(IOException ie) {
            throw new WrappedException(ie);
        }
    }

    static {
        fontAliases.put("Times", "Times New Roman");
        fontAliases.put("Helvetica", "Arial");
        fontAliases.put("Courier", "Courier New");

        blockFallbacks.put(Character.UnicodeBlock.ARMENIAN, "Sylfaen");
        blockFallbacks.put(Character.UnicodeBlock.BENGALI, "Vrinda");
        blockFallbacks.put(Character.UnicodeBlock.DEVANAGARI, "Mangal");
        blockFallbacks.put(Character.UnicodeBlock.GEORGIAN, "Sylfaen");
        blockFallbacks.put(Character.UnicodeBlock.GUJARATI, "Shruti");
        blockFallbacks.put(Character.UnicodeBlock.GURMUKHI, "Raavi");
        blockFallbacks.put(Character.UnicodeBlock.KANNADA, "Tunga");
        blockFallbacks.put(Character.UnicodeBlock.TAMIL, "Latha");
        blockFallbacks.put(Character.UnicodeBlock.TELUGU, "Gautami");
    }

    public DefaultFontResolver(Map fontMap) {
        this.fontsByName = fontMap;
        // reportedMissing stays null unless tonic.debugFonts is set, and a null set turns off all
        // reporting in resolveFamily.
        if(Debug.getBooleanProperty("tonic.debugFonts"))
            this.reportedMissing = new HashSet();
    }

    public String resolveFamily(FontEntry fi, char wantChar) {
        String name = fi.getName();
        String osName = aliasFor(name);
        // Characters 31 and 11, which the text walker treats as breaks, need no glyph, so the
        // alias is returned without loading a font.
        switch(wantChar) {
            case 31:
            case 11:
                return osName;
        }
        Font font = FontFactory.getFont(osName, Font.PLAIN, 1.0f, fontsByName);
        if(font.canDisplay(wantChar))
            return osName;
        String fallback = fallbackFamily(fi.getPitch(), fi.getFamily(), wantChar);
        if(fallback != null)
            return fallback;
        if(reportedMissing != null) {
            // Each (character, requested name) pair is printed at most once per resolver; repeated
            // failures of the same pair stay silent.
            Pair p = new Pair(new Character(wantChar), name);
            if(!reportedMissing.contains(p)) {
                reportedMissing.add(p);
                Font f = (Font)fontsByName.get(name);
                // A font in the map whose family equals the requested name means the glyph is
                // lacking; otherwise the font is reported as missing.
                boolean realCode = f != null && f.getFamily().equals(name);
                System.err.println("no font for 0x" + Integer.toHexString(wantChar)
                        + " (uses "+ name + ": " + (realCode ? "cannot display" : "missing") + ")");
            }
        }
        // The requested name, not its alias, is returned when nothing fits.
        return name;
    }

    private static final Font[] loadFonts(Properties props, String prop) {
        List names = Strings.tokenize((String)props.get(prop));
        Font[] fonts = new Font[names.size()];
        for(int i = 0; i < fonts.length; i++)
            fonts[i] = new Font((String)names.get(i), Font.PLAIN, 1);
        return fonts;
    }

    protected String aliasFor(String name) {
        // Only the three registered names are rewritten, e.g. Helvetica becomes Arial; any other
        // name passes through unchanged.
        String osName = (String)fontAliases.get(name);
        return osName != null ? osName : name;
    }

    protected String fallbackFamily(int family, int pitch, char wantChar) {
        // 1. check if char is in a block with a known fallback font
        String fb = (String)blockFallbacks.get(Character.UnicodeBlock.of(wantChar));
        // The block's fallback is taken only if a font of that name can display the character;
        // otherwise the chain search follows.
        if(fb != null && new Font(fb, Font.PLAIN, 1).canDisplay(wantChar))
            return fb;
        // 2. seek fonts with the same family and pitch
        boolean pitchUnknown = pitch == 0;
        if(pitchUnknown)
            pitch = 16;
        String fontFamily = fontListFor(family, pitch).findFamily(wantChar);
        if(pitchUnknown && fontFamily == null)
            fontFamily = fontListFor(family, 32).findFamily(wantChar);

        return fontFamily;
    }

    private FontChain fontListFor(int family, int pitch) {
        boolean roman = family == 1 || family == 8;
        // For pitches 16, 64 and 80 a roman family gets fixedRomanFonts and any other gets
        // romanFonts; for all other pitches the fixed swiss or swiss list is used.
        switch(pitch) {
            case 16:
            case 64:
            case 80:
                return roman ? fixedRomanFonts : romanFonts;
            default:
                return roman ? fixedSwissFonts : swissFonts;
        }
    }
}
