/*
 * Reads and writes typed values in a settings map whose values are Strings, giving the default
 * when the key is absent.
 */
package com.quaridor.viewer;

import java.util.Map;

class PropertyMaps {
  private PropertyMaps() {
  }

  public static String getString(Map settings, String name, String defaultValue) {
    if (!settings.containsKey(name)) {
      return defaultValue;
    }
    // A key that is present with a null value returns null, not the default.
    return (String) settings.get(name);
  }

  public static boolean getBoolean(Map settings, String name, boolean defaultValue) {
    return "true".equals(getString(settings, name, defaultValue ? "true" : "false"));
  }

  public static void putBoolean(Map settings, String name, boolean value) {
    settings.put(name, value ? "true" : " false");
  }

  public static int getInt(Map settings, String name, int defaultValue) {
    if (!settings.containsKey(name)) {
      return defaultValue;
    }
    // A stored value that is not a decimal integer makes parseInt throw NumberFormatException.
    return Integer.parseInt((String) settings.get(name));
  }

  public static void putInt(Map settings, String name, int value) {
    settings.put(name, String.valueOf(value));
  }

}
