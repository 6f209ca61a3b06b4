/*
 * Hides the differences between running under Java Web Start and running as a plain desktop
 * application. The three JNLP services are looked up once at class load and are null outside Web
 * Start. Every method that uses them checks isWebStart first and otherwise falls back to
 * Preferences, native dialogs or Swing equivalents. The class also holds small Swing helpers for
 * window close, finding a component by name path, delayed tasks, gzip decompression and font
 * choice.
 */
package com.quaridor.viewer;

import com.quaridor.io.FileStreamContents;
import com.quaridor.io.IoUtils;
import com.quaridor.util.Assert;
import com.quaridor.util.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;

import javax.jnlp.BasicService;
import javax.jnlp.FileContents;
import javax.jnlp.FileOpenService;
import javax.jnlp.PersistenceService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

class PlatformSupport {
  /**
   * Looked up during class initialisation, so under Web Start a missing service throws and makes
   * loading this class fail.
   */
  private static final FileOpenService fileOpenService = (FileOpenService) lookupService(
      "javax.jnlp.FileOpenService");
  private static final BasicService basicService = (BasicService) lookupService("javax.jnlp.BasicService");
  private static final PersistenceService persistenceService = (PersistenceService) lookupService("javax.jnlp.PersistenceService");

  private PlatformSupport() {
  }

  public static boolean isMac() {
    return Debug.isMac();
  }

  public static boolean isWindows() {
    return Debug.isWindows();
  }

  public static boolean isNativeLookAndFeel() {
    return UIManager.getLookAndFeel().isNativeLookAndFeel();
  }

  public static boolean isWebStart() {
    return Debug.isWebStart();
  }

  /**
   * Returns null outside Web Start without touching ServiceManager, which leaves the service
   * fields null there.
   */
  private static Object lookupService(String name) {
    if (!isWebStart()) {
      return null;
    }
    try {
      return ServiceManager.lookup(name);
    } catch (UnavailableServiceException e) {
      throw new RuntimeException(e);
    }
  }

  public static void runOnWindowClose(JFrame frame, final Runnable onClose) {
    frame.addWindowListener(new WindowAdapter() {
      // Guards against running onClose twice, since one frame can deliver both windowClosing and
      // windowClosed.
      private boolean closed;

      public void windowClosing(WindowEvent e) {
        runOnce();
      }

      public void windowClosed(WindowEvent e) {
        runOnce();
      }

      private void runOnce() {
        if (!closed) {
          closed = true;
          onClose.run();
        }
      }
    });
  }

  public static Map loadSettings() throws IOException {
    if (isWebStart()) {
      // Under Web Start the settings are a properties file kept by the persistence service and
      // keyed by the application's code base URL.
      URL codeBase = basicService.getCodeBase();
      Properties settings = new Properties();
      FileContents fc;
      try {
        fc = persistenceService.get(codeBase);
      } catch (FileNotFoundException e) {
        // On first run no entry exists yet, so one with a maximum of 64 * 1024 = 65536 bytes is
        // created, tagged DIRTY and then fetched.
        persistenceService.create(codeBase, 64 * 1024);
        persistenceService.setTag(codeBase, PersistenceService.DIRTY);
        fc = persistenceService.get(codeBase);
      }
      InputStream in = fc.getInputStream();
      try {
        settings.load(in);
      } finally {
        in.close();
      }
      return settings;
    } else {
      Map settings = new HashMap();
      try {
        // Desktop settings come from the user preferences node for this class's package, and each
        // key is copied with its string value into a fresh HashMap.
        Preferences p = Preferences.userNodeForPackage(PlatformSupport.class);
        String[] keys = p.keys();
        for (int i = 0; i < keys.length; i++) {
          settings.put(keys[i], p.get(keys[i], null));
        }
      } catch (BackingStoreException e) {
        // The backing store failure is rethrown as an IOException with the original as its cause,
        // so callers handle one exception type.
        IOException ioe = new IOException(e.getMessage());
        ioe.initCause(e);
        throw ioe;
      }
      return settings;
    }
  }

  public static void saveSettings(Map settings) throws IOException {
    if (isWebStart()) {
      Properties out;
      // A Properties map is stored as it is, and any other map is first copied into a new
      // Properties.
      if (settings instanceof Properties) {
        out = (Properties) settings;
      } else {
        out = new Properties();
        out.putAll(settings);
      }
      // getOutputStream(true) overwrites the stored entry, so the whole map is written each time.
      out.store(persistenceService.get(basicService.getCodeBase()).getOutputStream(true), null);
    } else {
      Preferences p = Preferences.userNodeForPackage(PlatformSupport.class);
      for (Iterator i = settings.keySet().iterator(); i.hasNext();) {
        String key = (String) i.next();
        // Keys must be Strings or the cast throws. Values pass through String.valueOf, so a null
        // value is saved as the text "null".
        p.put(key, String.valueOf(settings.get(key)));
      }
      try {
        // sync pushes the puts to the backing store before returning, and its failure is reported
        // the same way as in loadSettings.
        p.sync();
      } catch (BackingStoreException e) {
        IOException ioe = new IOException(e.getMessage());
        ioe.initCause(e);
        throw ioe;
      }
    }
  }

  public static void showUrl(URL url, String frameName) throws IOException {
    if (isWebStart()) {
      // Under Web Start a URL can only be shown through the browser service, so a missing browser
      // setup is reported as an IOException.
      if (!basicService.isWebBrowserSupported()) {
        throw new IOException("Java Web Start is not configured to use a browser on your system");
      }
      basicService.showDocument(url);
    } else {
      BrowserLauncher.openUrl(url.toString(), frameName);
    }
  }

  public static FileContents chooseFile(JFrame frame, String title, String folder, String[] extensions,
      String description) throws IOException {
    if (isWebStart()) {
      // The Web Start dialog is shown with the system look and feel. The previous look and feel is
      // restored in finally even if the dialog throws, and failures to switch are ignored.
      LookAndFeel lf = UIManager.getLookAndFeel();
      try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
      }
      try {
        return fileOpenService.openFileDialog(folder, extensions);
      } finally {
        try {
          UIManager.setLookAndFeel(lf);
        } catch (Exception e) {
        }
      }
    } else if (isWindows() || isMac()) {
      // On Windows and macOS a native AWT FileDialog is used; getFile returns null on cancel, and
      // the method then returns null.
      FileDialog fd = new FileDialog(frame, title, FileDialog.LOAD);
      if (folder != null) {
        fd.setDirectory(folder);
      }
      if (extensions != null) {
        fd.setFilenameFilter(new ExtensionFileFilter(extensions, description));
      }
      fd.setVisible(true);
      String filename = fd.getFile();
      if (filename != null) {
        return new FileStreamContents(new File(fd.getDirectory(), filename));
      }
      return null;
    } else {
      // On other systems a Swing JFileChooser is used, and any result other than approval returns
      // null.
      JFileChooser fc = new JFileChooser();
      if (extensions != null) {
        fc.setFileFilter(new ExtensionFileFilter(extensions, description));
      }
      fc.setDialogTitle(title);
      if (folder != null) {
        fc.setCurrentDirectory(new File(folder));
      }
      if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
        return new FileStreamContents(fc.getSelectedFile());
      }
      return null;
    }
  }

  /** returns null if path not found */
  public static Component findComponent(Container parent, String[] path) {
    return findComponentAt(parent, path, 0);
  }

  /**
   * Walks the path one name per level, and path needs at least one element. At each level only the
   * first child named path[offset] is followed; if the rest of the path fails beneath it, its
   * siblings are not tried. A JMenu is replaced by its popup menu, because menu items are children
   * of the popup. Example: {"file", "open"} finds the child "file", then the child "open" in its
   * popup.
   */
  private static Component findComponentAt(Container parent, String[] path, int offset) {
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component c = parent.getComponent(i);
      if (path[offset].equals(c.getName())) {
        if (offset + 1 == path.length) {
          return c;
        }
        if (c instanceof JMenu) {
          c = ((JMenu) c).getPopupMenu();
        }
        return findComponentAt((Container) c, path, offset + 1);
      }
    }
    return null;
  }

  public static void runDelayed(int delay, final Runnable task) {
    // A one-shot Swing Timer, so the task runs once on the event thread after delay milliseconds.
    Timer t = new Timer(delay, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        task.run();
      }
    });
    t.setRepeats(false);
    t.start();
  }

  public static File decompressGzip(File in, byte[] buffer) throws IOException {
    // Decompresses into a new temp file that is returned to the caller, using buffer as scratch
    // space for IoUtils.copy. The inner finally closes the output before the outer one closes the
    // gzip stream.
    File out = File.createTempFile("tonicpoint", null);
    InputStream gzIn = new GZIPInputStream(new FileInputStream(in));
    try {
      OutputStream fOut = new FileOutputStream(out);
      try {
        IoUtils.copy(gzIn, fOut, buffer);
      } finally {
        fOut.close();
      }
    } finally {
      gzIn.close();
    }
    return out;
  }

  public static Font findFont(String[] fontNames, int style, int size) {
    // Tries each name in order and returns the first font whose family equals the requested name.
    // If none match, the font built from the last name is returned, and null only for an empty
    // array.
    Font ourFont = null;
    for (int i = 0; i < fontNames.length; i++) {
      ourFont = new Font(fontNames[i], style, size);
      if (ourFont.getFamily().equals(fontNames[i])) {
        return ourFont;
      }
    }
    return ourFont;
  }

}
