package com.quaridor.vector;

import com.quaridor.util.Debug;

import java.awt.Font;
import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides font mapping facilities for <code>Font</code>s that don't exist on the target platform.
 */
public class FontFactory {
  private static final Map fontAliases = buildFontAliases();
  /**
   * Directories are accepted so that a recursive directory walk can descend into them; among
   * files, only TrueType and collection extensions match, in any case.
   */
  private static final FileFilter fontFileFilter = new FileFilter() {
    public boolean accept(File pathname) {
      if (pathname.isDirectory()) {
        return true;
      } else {
        String name = pathname.getName().toLowerCase();
        return name.endsWith(".ttf") || name.endsWith(".ttc");
      }
    }
  };

  private FontFactory() {
    // no instances
  }

  private static Map buildFontAliases() {
    Map result = new HashMap();
    // Logical Java font families map to common physical fonts so that output refers to fonts that
    // exist on the target.
    result.put("Dialog", "Arial");
    result.put("DialogInput", "Arial");
    result.put("SansSerif", "Arial");
    result.put("Monospaced", "Courier New");
    result.put("Serif", "Times New Roman");
    return Collections.unmodifiableMap(result);
  }

  /**
   * Retrieves the <code>Font</code> with the given family name and size.  If the font will be used repeatedly, 
   * consider using the <code>fontMap</code> parameter.
   *
   * @param family font family to use
   * @param style font style to use (see <code>java.awt.Font</code>)
   * @param size font size to use
   * @param fontMap optional table of fonts to optimize font creation
   * @return the requested font
   */
  public static Font getFont(String family, int style, float size, Map fontMap) {
    Font f;
    if (fontMap != null) {
      // The cache is keyed by the requested family name, not the resolved one, so a missing family
      // is resolved only once per map.
      f = (Font) fontMap.get(family);
    } else {
      f = null;
    }

    if (f == null) {
      // A size 1, plain font is cached; style and size are applied per call, so one cache entry
      // serves every size.
      f = new Font(family, Font.PLAIN, 1);

      // For an unknown family, Font falls back to another family, so a different getFamily()
      // reveals the font is missing.
      if (!family.equals(f.getFamily())) {
        if (Debug.getBooleanProperty("tonic.debugFonts")) {
          System.err.println("missing font " + family);
        }
      }

      // The alias is looked up using the resolved family, which also catches missing fonts that
      // fell back to Dialog.
      String alias = (String) fontAliases.get(f.getFamily());
      if (alias != null) {
        f = new Font(alias, Font.PLAIN, 1);
      }

      if (fontMap != null) {
        fontMap.put(family, f);
      }
    }

    // Skipping deriveFont for plain size 1 returns the cached instance itself.
    if (style != Font.PLAIN || size != 1) {
      f = f.deriveFont(style, size);
    }

    return f;
  }
}
