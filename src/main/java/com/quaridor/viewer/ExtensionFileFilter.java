/*
 * Filters files by extension for both Swing file choosers and AWT file dialogs. It matches the
 * text after the last dot, lower-cased, against a set of extensions.
 */
package com.quaridor.viewer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter implements FilenameFilter {
  private final String description;
  private final Set extensions;

  public ExtensionFileFilter(String[] exts, String description) {
    this.extensions = new HashSet(Arrays.asList(exts));
    this.description = description;
  }

  public boolean accept(File dir, String filename) {
    int i = filename.lastIndexOf('.');
    if (i < 0) {
      return false;
    }
    // Extensions in the array must be lower case: "Photo.PNG" yields "png", so an entry "PNG"
    // would never match.
    String s = filename.substring(i + 1).toLowerCase();
    return extensions.contains(s);
  }

  public boolean accept(File file) {
    return file.isDirectory() || accept(file.getParentFile(), file.getName());
  }

  public String getDescription() {
    return description;
  }

}
