/*
 * Supplies the library's license key as a long. It is either set directly with setLicense or, on
 * the first getLicense call, read from tonic-license.txt in the directory holding the JAR that
 * loaded this class. Both paths go through parseLicense, and the result is cached in the static
 * license field, so the file is read at most once unless setLicense replaces the value.
 */
package com.quaridor.license;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Licensing support.
 */
public class LicenseManager {

  private LicenseManager() {
  }

  private static final int MAX_LENGTH = 50;

  /**
   * Stays null until setLicense or the first getLicense call fills it, and getLicense uses that
   * null to decide whether to read the file.
   */
  private static Long license;

  private static boolean printedExpiry = false;
  /**
   * Returns the previous flag value and then sets it, so the first call returns false and every
   * later call returns true.
   */
  public static boolean printedExpiry() {
    boolean result = printedExpiry;
    printedExpiry = true;
    return result;
  }

  /**
   * Programmatically set the license text.
   */
  public static void setLicense(String licenseText) {
    license = new Long(parseLicense(licenseText));
  }

  /**
   * Get the license, reading it from tonic-license.txt unless it has been set.
   */
  public static long getLicense() throws IOException {
    // Example: "jar:file:/opt/lib/x.jar!/com/..." keeps the text after the first ':' up to and
    // including the last '/' before '!', giving "file:/opt/lib/", to which the file name is
    // appended.
    if (license == null) {
      // tonic-license.txt appears in the same directory as the JAR holding LicenseManager.class
      String jarUrl = getJarURL().toString();
      // strip protocol and the portion following the last slash before a '!'
      URL url = new URL(jarUrl.substring(jarUrl.indexOf(':') + 1, jarUrl.lastIndexOf('/', jarUrl.indexOf('!')) + 1)
        + "tonic-license.txt");

      // The text is decoded as ISO-8859-1, and readString closes the reader whether or not the
      // read succeeds.
      String licenseText = readLicense(new InputStreamReader(url.openStream(), "ISO-8859-1"));
      license = new Long(parseLicense(licenseText));
    }
    return license.longValue();
  }

  private static URL getJarURL() {
    Class licenseManagerClass = LicenseManager.class;
    String className = licenseManagerClass.getName();

    // The class file's URL path contains '!' only when the class came from inside a JAR, so a
    // class loaded from a plain directory raises error code 3.
    URL result = licenseManagerClass.getResource("/" + className.replace('.', '/') + ".class");
    if (result == null || result.getPath().indexOf('!') < 0) {
      throw new LicenseException(3);
    }
    return result;
  }

  private static long parseLicense(String licenseText) {
    // Dashes are dropped and the rest is parsed as hex: "00ab-cd12" becomes "00abcd12", which is
    // 0xabcd12. Non-hex text, or a value beyond a signed long, makes parseLong throw
    // NumberFormatException.
    StringBuffer result = new StringBuffer(licenseText.length());
    for (int i = 0, len = licenseText.length(); i < len; i++) {
      char ch = licenseText.charAt(i);
      if (ch != '-') {
        result.append(ch);
      }
    }
    return Long.parseLong(result.toString(), 16);
  }

  private static String readLicense(Reader in) throws IOException {
    return readString(in, MAX_LENGTH).trim();
  }

  /**
   * Reads until read returns zero or less. A max of 0 means no limit, and longer text yields null
   * instead of a string.
   */
  private static String readString(Reader in, int max) throws IOException {
    try {
      StringBuffer result = new StringBuffer();
      char[] buffer = new char[8192];
      int len;
      while ((len = in.read(buffer)) > 0) {
        result.append(buffer, 0, len);
      }
      if (max != 0 && result.length() > max) {
        return null;
      }
      return result.toString();
    }
    finally {
      in.close();
    }
  }

}
