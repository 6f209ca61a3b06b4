package com.quaridor.viewer;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hands a web address to a browser: the configured browser program when one is given, else the
 * desktop's default browser.
 */
class BrowserLauncher {
  private BrowserLauncher() {
  }

  public static void openUrl(String url, String browser) throws IOException {
    if (browser != null) {
      // Started directly with the url as its one argument, not through a shell.
      new ProcessBuilder(browser, url).start();
    } else {
      try {
        Desktop.getDesktop().browse(new URI(url));
      } catch (URISyntaxException e) {
        // Rewrapped so callers handle a single exception type.
        throw new IOException(e.getMessage());
      }
    }
  }
}
