/*
 * Builds and runs the main window of a slide viewer: start() sets the look and feel, loads the
 * stored preferences, language bundle, menus and components, then shows a blank display and opens
 * any file given on the command line. Opening a file clears the current state with close(), reads
 * the presentation in a background task and fills the slide view and thumbnail list when it
 * succeeds. chooseSlide() is the single place that moves between slides; it keeps the navigation
 * actions, the slide view and the thumbnail list in step. On window close, the view, zoom,
 * language, recent files and window bounds are written back into the same preferences map and
 * saved.
 */
package com.quaridor.viewer;

import com.quaridor.actions.ActionLoader;
import com.quaridor.actions.ActionManager;
import com.quaridor.actions.ReflectiveActionListener;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.quaridor.io.FileStreamContents;
import com.quaridor.io.JnlpFileSource;
import com.quaridor.io.StreamSource;
import com.quaridor.launcher.Launcher;
import com.quaridor.office.Document;
import com.quaridor.ole.propertyset.DocumentSummaryInformation;
import com.quaridor.ole.propertyset.SummaryInformation;
import com.quaridor.ppt.logic.OutlineTreeBuilder;
import com.quaridor.ppt.logic.PresentationModel;
import com.quaridor.ppt.logic.PresentationReader;
import com.quaridor.util.Assert;
import com.quaridor.util.Debug;
import com.quaridor.util.SoftValueCache;
import com.quaridor.util.Strings;
import com.quaridor.util.VersionKey;
import com.quaridor.viewer.util.PageChangeEvent;
import com.quaridor.viewer.util.PageRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.jnlp.FileContents;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main window and entry point of the presentation viewer.
 */
public class Main implements ChangeListener {

  /**
   * Captured when the class loads, before start() or lang() can change the default, so choosing
   * the "default" language can restore the locale the program started with.
   */
  private static final Locale defaultLocale = Locale.getDefault();
  /**
   * Restores and stores the bounds of the frame and the properties dialog through the shared
   * preferences map.
   */
  private WindowBoundsStore windowState;

  private JFrame frame;
  private ResourceBundle bundle;
  private ActionManager actions;

  /**
   * Index of the shown slide, or -1 when no presentation is open; close() resets it and
   * chooseSlide() is the only other code that sets it.
   */
  private int currentSlide = -1;
  /**
   * Slide shown before the current one, or -1; it is saved from currentSlide each time
   * chooseSlide() moves to another slide.
   */
  private int lastViewed = -1;
  private SlideScrollPane slideView;
  private PresentationModel presentation;
  private int slideCount;
  /**
   * Starts true so chooseSlide() does nothing until a presentation has loaded; chooseSlide() and
   * the load task also set it while they update the views, which stops a nested chooseSlide()
   * call.
   */
  private boolean updatingSlides = true;
  private FileContents currentFile; // Current file (if opened from disk)
  private PropertiesDialog propertiesDialog;
  private DocumentSummaryInformation documentInfo;
  private SummaryInformation documentProperties;
  private DropTarget dropTarget;
  /**
   * Raw map of stored settings, read at start-up and written back in the window-close handler; an
   * empty map is used when loading fails.
   */
  private Map preferences;
  private FindBar findBar;
  private JSplitPane navigatorSplit;
  private SlideListPanel thumbnailList;
  private PageRenderer pageRenderer;
  /**
   * One bit per page index that the page renderer has reported; its count drives the progress
   * shown in the find bar.
   */
  private BitSet viewedSlides = new BitSet();
  private List slides;
  /**
   * Divider position of the navigator split, kept while the navigator is hidden so that showing it
   * again restores the same width.
   */
  private int navigatorSize;
  private List recentFiles;
  /**
   * Emptied by close(), so nothing cached for the previous document outlives it.
   */
  private SoftValueCache backgroundTasks = new SoftValueCache();
  private OutlinedText statusLabel;
  /**
   * When false, closing the window still saves the preferences but skips the launcher shutdown and
   * System.exit; quit() clears it.
   */
  private boolean exitWhenDone = true;

  /**
   * All Swing setup runs later on the event thread; any Throwable thrown by start() is printed and
   * ends the process with status 1.
   */
  public static void main(final String[] args) throws Exception {
    try {
      // Wrapped because setting a system property can throw, for example a SecurityException; a
      // failure here is ignored and start-up goes on.
      System.setProperty("apple.awt.graphics.UseQuartz", "false");
    } catch (Throwable ignore) {}

    // User-friendly apple defaults
    Debug.setProperty("com.apple.mrj.application.apple.menu.about.name", "TonicPoint Viewer");
    // Set before any Swing class is used, so that Swing sees these values when it starts up.
    Debug.setProperty("apple.laf.useScreenMenuBar", "true");
    Debug.setProperty("swing.aatext", "true");

    // Start the UI
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          new Main().start(args);
        } catch (Throwable e) {
          e.printStackTrace(System.err);
          System.exit(1);
        }
      }
    });
  }

  protected void start(String[] args) throws IOException {
    // Must run on the event dispatch thread, as main() arranges through invokeLater.
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());

    // Plastic look and feel, except on the Mac
    if (!PlatformSupport.isMac()) {
      // The look and feel is set before any component is built, so every component picks it up;
      // any failure leaves the default look and feel in place.
      try {
        Options.setDefaultIconSize(new Dimension(16, 16));
        Options.setPopupDropShadowEnabled(true);
        PlasticLookAndFeel.setPlasticTheme(new TonicTheme());
        UIManager.setLookAndFeel(new PlasticLookAndFeel());
      } catch (Throwable e) {}
    }

    // Load preferences
    try {
      // Loaded before anything else reads preferences; if loading fails, an empty map makes every
      // later lookup fall back to its default.
      preferences = PlatformSupport.loadSettings();
    } catch (IOException e) {
      preferences = new HashMap();
      e.printStackTrace(System.err);
    }

    // UI stuff
    Toolkit.getDefaultToolkit().setDynamicLayout(true);
    frame = new JFrame();
    frame.setName("main");

    // Language
    String preLang = "default";
    // Under Web Start the stored language is not applied and "default" is kept.
    if (!PlatformSupport.isWebStart()) {
      preLang = PropertyMaps.getString(preferences, "locale", "default");
      if (!"default".equals(preLang)) {
        Locale.setDefault(parseLocale(preLang));
      }
    }
    // Looked up after the default locale may have changed, so the bundle matches the chosen
    // language; the action loader below needs it.
    bundle = ResourceBundle.getBundle(getClass().getName(), Locale.getDefault(), getClass().getClassLoader());

    // Icon
    frame.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("icons/frame.png")));
    frame.getContentPane().setLayout(new BorderLayout());
    frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    // Status label
    Font small = new JLabel().getFont();
    statusLabel = new OutlinedText(new Font(small.getFamily(), Font.BOLD, small.getSize()), new Color(0xFFFF99));
    statusLabel.setForeground(Color.darkGray);

    // Actions
    actions = new ActionManager(getClass()) {
      // Besides the usual Apple-menu actions, treats the browser setting outside desktop mode, and
      // the language, recent-file and update-check items under Web Start, as Apple-menu actions.
      protected boolean isAppleMenuAction(String name) {
        return super.isAppleMenuAction(name) ||
               (name.equals("configureBrowser") && !isDesktopMode()) ||
               (PlatformSupport.isWebStart() && (name.equals("languages") || name.equals("recent") || name.equals("checkUpdates")));
      }
    };
    ActionLoader.getInstance().load(bundle, actions);
    actions.setListener(new ReflectiveActionListener(actions, this));
    // Language commands are named "lang_" plus a locale code, for example "lang_en_US", or
    // "lang_default".
    actions.setSelected("lang_" + preLang, true);
    // The update check is offered only when the launcher jar can be written and the version is not
    // below 1.0.
    actions.setEnabled("checkUpdates", Launcher.isJarWritable() && !isPrerelease());
    JMenuBar menuBar = actions.createMenuBar();
    // The glue pushes the status label to the right end of the menu bar.
    menuBar.add(Box.createGlue());
    menuBar.add(statusLabel);
    menuBar.add(Box.createHorizontalStrut(10));
    frame.setJMenuBar(menuBar);

    // The recent list must be loaded before updateRecentMenu() can fill the File > Recent menu.
    recentFiles = loadRecent();
    updateRecentMenu();

    // Components
    int dpi = 96;
    pageRenderer = new PageRenderer(dpi);
    pageRenderer.addChangeListener(this);
    slideView = new SlideScrollPane(this, dpi);
    thumbnailList = new SlideListPanel(this);
    // Files dropped onto the slide view are handled by FileDropHandler with this window as its
    // target.
    dropTarget = new DropTarget(slideView, new FileDropHandler(this));
    JScrollPane listScroller = new JScrollPane(thumbnailList,
                                               JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    listScroller.getViewport().setBackground(thumbnailList.getBackground());
    listScroller.setBorder(null);
    // The right side stays empty until view("viewNavigator") puts the slide view there.
    navigatorSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, listScroller, null);
    navigatorSplit.setBorder(null);
    // A divider width of 140 is used when none has been stored.
    navigatorSize = PropertyMaps.getInt(preferences, "navigatorSize", 140);
    navigatorSplit.setDividerLocation(navigatorSize);

    // Glass pane
    JPanel glassPane = (JPanel)frame.getGlassPane();
    // Null layout, so anything later added to the glass pane is placed by explicit bounds.
    glassPane.setLayout(null);
    glassPane.setVisible(true);

    // Search
    findBar = new FindBar(this);
    frame.getContentPane().add(findBar, BorderLayout.SOUTH);

    // Bounds
    frame.setSize(new Dimension(800, 600));
    frame.setLocationRelativeTo(null);
    windowState = new WindowBoundsStore(preferences);
    // The 800 by 600 centred size above is only a fallback; the stored bounds replace it when
    // present.
    windowState.restoreBounds(frame);

    // Stored zoom 0 means fit to window, which is also the default.
    setZoom(PropertyMaps.getInt(preferences, "zoom", 0));
    if (actions.isEnabled("checkUpdates")) {
      actions.setSelected("checkUpdates", PropertyMaps.getBoolean(preferences, "checkUpdates", true));
    }
    if (PropertyMaps.getBoolean(preferences, "find", true)) {
      findOpen();
    }
    String preView = PropertyMaps.getString(preferences, "view", "viewNavigator");
    // Runs the stored view command, viewNavigator by default, through the action manager.
    actions.performActionCommand(preView);

    // Add close operation
    PlatformSupport.runOnWindowClose(frame, new Runnable() {
      public void run() {

        // Save recent files
        for (int i = 0; i < 4; i++) {
          // Always writes all four slots, padding with empty strings, so stale entries from a
          // longer earlier list are blanked; loadRecent() stops at the first empty slot.
          preferences.put("recent" + i, i < recentFiles.size() ? recentFiles.get(i) : "");
        }
        preferences.put("view", actions.getSelectedCommand("view"));
        // Strips the "lang_" prefix, so "lang_fr" is stored as "fr", which start() passes to
        // parseLocale() next time.
        preferences.put("locale", actions.getSelectedCommand("lang").substring(5));

        // Store preferences
        PropertyMaps.putInt(preferences, "zoom", slideView.getZoom());
        PropertyMaps.putBoolean(preferences, "find", findBar.isVisible());
        if (actions.isEnabled("checkUpdates")) {
          PropertyMaps.putBoolean(preferences, "checkUpdates", actions.isSelected("checkUpdates"));
        }
        PropertyMaps.putInt(preferences, "navigatorSize", navigatorSplit.getDividerLocation());

        // Store window bounds
        windowState.storeBounds(frame);
        // The properties dialog exists only if it has been opened since start-up or since the last
        // language change.
        if (propertiesDialog != null) {
          windowState.storeBounds(propertiesDialog);
        }

        // Clean up resources
        actions.dispose();

        // Flush preferences
        try {
          PlatformSupport.saveSettings(preferences);
          // quit() clears this flag, so the settings are saved but the process is left running.
          if (exitWhenDone) {
            Launcher.shutdown();
            System.exit(0);
          }
        } catch (IOException e) {
          e.printStackTrace(System.err);
        }
      }
    });

    // Leave the display in a blank state
    close();
    // close() runs first so the actions begin disabled and the title shows the program name only;
    // refreshLabels() then applies the bundle to the status label and every localizable component.
    refreshLabels();
    frame.setVisible(true);

    // Open the first argument (if provided).
    if (args.length > 0 && !"".equals(args[0])) {
      // An empty first argument is ignored instead of being opened as a file.
      open(args[0]);
    }

    // Check for updates
    if (actions.isSelected("checkUpdates")) {
      // The check is started through BaseTask with a 1000 ms value, after the window has been
      // shown.
      BaseTask.execute(1000L, new UpdateChecker(this));
    }
  }

  /**
   * Compares the version through VersionKey, so that a version below "1.0" counts as a prerelease.
   */
  public boolean isPrerelease() {
    VersionKey version = new VersionKey(getVersion());
    return version.compareTo(new VersionKey("1.0")) < 0;
  }

  public String getLocalizedVersion() {
    return MessageFormat.format(bundle.getString("version_x"), getVersion());
  }

  public String getVersion() {
    return VERSION;
  }

  private static final String VERSION = "1.4";

  public void about() {
    try {
      new AboutDialog(this).setVisible(true);
    } catch (IOException e) {
      error(e);
    }
  }

  public void close() {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());

    // Resets every piece of per-document state; loadFile() calls this before each load, so a
    // failed load leaves the blank display.
    slideCount = 0;
    currentSlide = -1;
    lastViewed = -1;
    currentFile = null;
    updateTitle();
    documentInfo = null;
    documentProperties = null;
    // The cast selects the setDocument overload that takes a Document, since a bare null would not
    // say which overload to call.
    pageRenderer.setDocument((Document)null);
    viewedSlides.clear();
    thumbnailList.clearSlides();
    slideView.reset();
    actions.setEnabled("close", false);
    actions.setEnabled("matchCase", false);
    actions.setEnabled("findNext", false);
    actions.setEnabled("findPrev", false);
    actions.setEnabled("zoomIn", false);
    actions.setEnabled("zoomOut", false);
    actions.setEnabled("zoomFit", false);
    actions.setEnabled("zoomOther", false);
    actions.setEnabled("zoom100", false);
    actions.setEnabled("first", false);
    actions.setEnabled("last", false);
    actions.setEnabled("next", false);
    actions.setEnabled("prev", false);
    actions.setEnabled("properties", false);
    setFindProgress(0);
    // Drops all cached entries for the old document; the find progress above goes back to zero.
    backgroundTasks.clear();
  }

  public void error(Throwable e) {
    error(e.getMessage());
  }

  public void error(String message) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    // Puts back the normal cursor, because an error can end a load that set the wait cursor.
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    JOptionPane.showMessageDialog(frame, message, bundle.getString("error"), JOptionPane.ERROR_MESSAGE);
  }

  public void open() {
    try {
      Assert.assertTrue(SwingUtilities.isEventDispatchThread());
      // The dialog starts from the name of the open file, if any, and filters for the ppt, pps and
      // pot extensions.
      FileContents file = PlatformSupport.chooseFile(frame,
                                                 bundle.getString("open_presentation"),
                                                 (currentFile != null ? currentFile.getName() : null),
                                                 new String[] { "ppt", "pps", "pot" },
                                                 bundle.getString("powerpoint_documents"));
      if (file != null) {
        loadFile(file);
      }
    } catch (IOException e) {
      error(e);
    }
  }

  public void open(String filename) {
    open(new File(filename));
  }

  public void open(File file) {
    try {
      loadFile(new FileStreamContents(file));
    } catch (IOException e) {
      error(e);
    }
  }

  private void loadFile(final FileContents contents) throws IOException {
    // The name is taken before close(), and after a successful load it is moved to the front of
    // the recent list.
    final String fileName = contents.getName();
    close();
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    BaseTask.execute(new ViewerTask(this) {
      public void execute() throws Exception {
        // Files from the local disk are already stream sources; other FileContents, such as those
        // from the JNLP file chooser, are wrapped.
        StreamSource src = contents instanceof StreamSource ? (StreamSource)contents : new JnlpFileSource(contents);
        PresentationReader reader = new PresentationReader();
        presentation = reader.readDocument(src);
        currentFile = contents;
        documentProperties = reader.getSummaryInformation();
        documentInfo = reader.getDocumentSummary();
      }

      @SuppressWarnings({ "unchecked" })
      public void onSuccess() {

        // Update view
        updatingSlides = true;
        pageRenderer.setDocument(presentation);
        slides =  new ArrayList(presentation.getSlides());
        String[] slideText = OutlineTreeBuilder.formatOutlineText(presentation, new Date(), TimeZone.getDefault());
        slideCount = slides.size();
        slideView.setSlides(slides, slideText, presentation.getDocumentAtom().getPageSize(), presentation.getDocumentAtom().getFirstSlideNumber());
        thumbnailList.setSlides(slides, slideText, presentation.getDocumentAtom().getPageSize(), presentation.getDocumentAtom().getFirstSlideNumber());
        int zoom = slideView.getZoomPercent();

        // Update state
        actions.setEnabled("close", true);
        actions.setEnabled("zoomFit", true);
        actions.setEnabled("zoomOther", true);
        actions.setEnabled("zoom100", true);
        // Zoom in and out are enabled only below 200% and above 25%, the ends of zoomLevels.
        actions.setEnabled("zoomIn", zoom < zoomLevels[zoomLevels.length - 1]);
        actions.setEnabled("zoomOut", zoom > zoomLevels[0]);
        updateTitle();
        actions.setEnabled("properties", true);

        // Go to first slide
        updatingSlides = false;
        chooseSlide(0);

        // Update most-recently-used list
        recentFiles.remove(fileName);
        recentFiles.add(0, fileName);
        while (recentFiles.size() > 4) {
          recentFiles.remove(recentFiles.size() - 1);
        }
        updateRecentMenu();
      }
    });
  }

  public void properties() {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    try {
      // The dialog is built and sized once, then reused with the current document's data; lang()
      // sets the field to null so the next call builds it again with new labels.
      if (propertiesDialog == null) {
        propertiesDialog = new PropertiesDialog(this);
        propertiesDialog.showProperties(currentFile, documentProperties, documentInfo);
        propertiesDialog.setSize(new Dimension(380, 460));
        windowState.restoreBounds(propertiesDialog);
        propertiesDialog.setLocationRelativeTo(frame);
      } else {
        propertiesDialog.showProperties(currentFile, documentProperties, documentInfo);
      }
      propertiesDialog.setVisible(true);
    } catch (IOException e) {
      error(e);
    }
  }

  public void help() {
    openURL(bundle.getString("url.help"));
  }

  /**
   * Desktop mode is any platform that is not Mac or Windows and not run under Web Start; only
   * there must the user choose a browser.
   */
  private boolean isDesktopMode() {
    return !PlatformSupport.isMac() && !PlatformSupport.isWindows() && !PlatformSupport.isWebStart();
  }

  public void openURL(String url) {
    try {
      Assert.assertTrue(SwingUtilities.isEventDispatchThread());
      String browser = null;
      if (isDesktopMode()) {
        browser = (String)preferences.get("browser");
        // With no browser stored, the user is asked to pick one; if they cancel, the URL is not
        // opened and no error is shown.
        if (browser == null) {
          configureBrowser();
          if ((browser = (String)preferences.get("browser")) == null) {
            return;
          }
        }
      }
      PlatformSupport.showUrl(new URL(url), browser);
    } catch (IOException e) {
      error(e);
    }
  }

  public void configureBrowser() {
    if (isDesktopMode()) {
      try {
        FileContents file = PlatformSupport.chooseFile(frame, bundle.getString("select_web_browser"), (String)preferences.get("browser"), null, null);
        if (file != null) {
          preferences.put("browser", file.getName());
        }
      } catch (IOException e) {
        error(e);
      }
    }
  }

  public void first() {
    chooseSlide(0);
  }

  public void last() {
    chooseSlide(slideCount - 1);
  }

  public void prev() {
    chooseSlide(currentSlide - 1);
  }

  public int getLastViewed() {
    return lastViewed;
  }

  public void next() {
    chooseSlide(currentSlide + 1);
  }

  public void zoomFit() {
    setZoom(0);
  }

  public void zoomIn() {
    setZoom(stepZoom(true));
  }

  public void zoomOut() {
    setZoom(stepZoom(false));
  }

  public void zoom100() {
    setZoom(100);
  }

  /**
   * The view changes first, then the matching radio action is selected: 0 selects zoomFit, 100
   * selects zoom100, and any other value selects zoomOther.
   */
  private void setZoom(int percent) {
    slideView.setZoom(percent);
    actions.setSelected(zoomActionName(percent), true);
  }

  private static String zoomActionName(int percent) {
    switch (percent) {
      case 0:   return "zoomFit";
      case 100: return "zoom100";
      default:  return "zoomOther";
    }
  }

  /**
   * Must stay sorted from lowest to highest for the binary search in stepZoom().
   */
  private static final int[] zoomLevels = { 25, 33, 50, 66, 75, 100, 150, 200 };

  /**
   * Returns the next level above or below the current zoom percent, held within 25 and 200.
   */
  private int stepZoom(boolean larger) {
    int percent = slideView.getZoomPercent();
    // A negative result means the percent is not a listed level and encodes the insertion point as
    // -(point) - 1.
    int index = Arrays.binarySearch(zoomLevels, percent);
    if (index < 0) {
      // For 80%, the search returns -6, so the level just above is at index 5 (100); zooming in
      // takes 100 and zooming out takes index 4 (75).
      int above = -(index + 1);
      index = Math.min(Math.max(above + (larger ? 0 : -1), 0), zoomLevels.length - 1);
    } else {
      // On an exact level, step one place and clamp at the ends: 100 goes to 150 or 75, and 200
      // stays 200 when zooming in.
      index = Math.min(Math.max(index + (larger ? 1 : -1), 0), zoomLevels.length - 1);
    }
    return zoomLevels[index];
  }

  /**
   * All slide navigation passes through here; the target is clamped to the valid range and nothing
   * happens when it is already shown.
   */
  public void chooseSlide(int page) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    // Returns without acting before any document has loaded, and while the views are being updated
    // from here or from the load task.
    if (updatingSlides) {
      return;
    }
    // With 10 slides, -3 becomes 0 and 12 becomes 9; with no slides the result is -1, equal to
    // currentSlide, so nothing changes.
    page = Math.min(Math.max(page, 0), slideCount - 1);
    if (currentSlide != page) {
      lastViewed = currentSlide;
      currentSlide = page;
      actions.setEnabled("next", page + 1 < slideCount);
      actions.setEnabled("last", page + 1 < slideCount);
      actions.setEnabled("prev", page > 0);
      actions.setEnabled("first", page > 0);
      // The flag is raised while the slide view and thumbnail list move, so any call they make
      // back into chooseSlide() returns at once.
      updatingSlides = true;
      slideView.goToSlide(page);
      thumbnailList.selectSlide(page);
      updatingSlides = false;
    }
  }

  private static Locale parseLocale(String s) {
    // Splits on underscores into language, country and variant, for example "en_US" gives English,
    // United States; four or more parts throw IllegalArgumentException.
    String[] parts = s.split("_");
    if (parts.length == 1) {
      return new Locale(parts[0]);
    } else if (parts.length == 2) {
      return new Locale(parts[0], parts[1]);
    } else if (parts.length == 3) {
      return new Locale(parts[0], parts[1], parts[2]);
    } else {
      throw new IllegalArgumentException("Bad locale " + s);
    }
  }

  public void lang(String langCommand) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    Assert.assertTrue(langCommand.startsWith("lang_"));
    // Drops the "lang_" prefix; "default" brings back the locale captured when the class loaded.
    String lang = langCommand.substring(5);

    // Set the new default locale and look up the new resource bundle
    Locale.setDefault("default".equals(lang) ? defaultLocale : parseLocale(lang));
    // The new bundle is needed before the action labels and the localizable components are
    // refreshed below.
    bundle = ResourceBundle.getBundle(getClass().getName(), Locale.getDefault(), getClass().getClassLoader());
    try {
      // Through reflection, resets a private static field of java.awt.Toolkit to AWT's resource
      // bundle for the new locale; any failure is ignored.
      Field f = Toolkit.class.getDeclaredField("resources");
      f.setAccessible(true);
      f.set(null, ResourceBundle.getBundle("sun.awt.resources.awt"));
    } catch (Throwable e) {}

    // Apply new labels to actions
    ActionLoader.getInstance().load(bundle, actions, true);

    // Update gui
    propertiesDialog = null;
    // The open dialog was dropped above; this relabels the status text, the title and every
    // localizable component in the frame.
    refreshLabels();
  }

  public void findOpen() {
    findBar.setVisible(true);
  }

  public void findClose() {
    actions.setEnabled("matchCase", false);
    actions.setEnabled("findNext", false);
    actions.setEnabled("findPrev", false);
    findBar.setVisible(false);
    // An empty search text clears the current match in the slide view.
    slideView.search("", 0);
  }

  public void findNext() {
    // findNext passes 1, findPrev passes 2 and matchCase passes 0 as the direction to findMatch().
    findMatch(1);
  }

  public void findPrev() {
    findMatch(2);
  }

  public void matchCase() {
    findMatch(0);
  }

  public void exit() {
    frame.dispose();
  }

  public void view(String command) {
    if (command.equals("viewNavigator")) {
      // Does nothing when the navigator split is already in the content pane.
      if (navigatorSplit.getParent() == null) {
        Container pane = frame.getContentPane();
        pane.remove(slideView);
        pane.add(navigatorSplit, BorderLayout.CENTER);
        navigatorSplit.setRightComponent(slideView);
        navigatorSplit.setDividerLocation(navigatorSize);
        slideView.invalidate();
        frame.getRootPane().validate();
      }
    } else {
      // Returns early when the slide view already sits alone in the content pane.
      if (slideView.getParent() != null && navigatorSplit.getParent() == null) {
        return;
      }
      // The width is saved before the split is removed, so viewNavigator can restore it.
      navigatorSize = navigatorSplit.getDividerLocation();
      Container pane = frame.getContentPane();
      pane.remove(navigatorSplit);
      navigatorSplit.remove(slideView);
      pane.add(slideView, BorderLayout.CENTER);
      frame.getRootPane().validate();
    }
  }

  public void clearRecent() {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    recentFiles.clear();
    updateRecentMenu();
  }

  public void stateChanged(ChangeEvent event) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    // The cast assumes only the page renderer, which sends PageChangeEvents, is registered with
    // this listener.
    int page = ((PageChangeEvent)event).getPageIndex();
    viewedSlides.set(page);
    // Percent of slides rendered so far, for example 3 of 12 gives 25.
    int percent = (int)(100.0f * viewedSlides.cardinality() / slides.size());
    setFindProgress(percent);
  }

  // Internal

  private List loadRecent() {
    // Reads slots recent0 to recent3 in order and stops at the first missing or empty one, so the
    // list holds at most four names.
    List result = new ArrayList();
    for (int i = 0; i < 4; i++) {
      String recent = (String)preferences.get("recent" + i);
      if (recent == null || "".equals(recent)) {
        break;
      }
      result.add(recent);
    }
    return result;
  }

  private void updateRecentMenu() {
    // Nothing is done if the File > Recent menu is not in the menu bar.
    JMenu menu = (JMenu)PlatformSupport.findComponent(frame.getJMenuBar(), new String[] { "file", "recent" });
    if (menu == null) {
      return;
    }
    Component[] items = menu.getMenuComponents();
    // Only the items above the first separator belong to the recent list; the separator and
    // everything below it stay.
    for (int i = 0; i < items.length && !(items[i] instanceof JSeparator); i++) {
      menu.remove(items[i]);
    }

    if (recentFiles.size() > 0) {
      for (int i = 0; i < recentFiles.size(); i++) {
        String pathname = (String)recentFiles.get(i);
        // Outside the Mac, each entry gets its number key as mnemonic, so the first entry uses 1;
        // on the Mac no mnemonic is set.
        int mnemonic = PlatformSupport.isMac() ? 0 : KeyStroke.getKeyStroke(String.valueOf(i + 1)).getKeyCode();
        JMenuItem item = new JMenuItem((i + 1) + " " + Strings.baseName(pathname), mnemonic);
        item.setActionCommand(pathname);
        item.addActionListener(recentFileListener);
        menu.insert(item, i);
      }
    } else {
      // With an empty list, a single "noRecent" item fills the space above the separator.
      menu.insert(new JMenuItem(actions.getAction("noRecent")), 0);
    }
  }

  /**
   * Each recent-file item carries its full path as the action command, which is opened again when
   * the item is chosen.
   */
  private final ActionListener recentFileListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      open(e.getActionCommand());
    }
  };

  private void refreshLabels() {
    // Both the version text and the label come from the bundle, so this is run again after a
    // language change.
    statusLabel.renderText(getLocalizedVersion() + " (" + bundle.getString("non_commercial") + ")");
    updateTitle();
    (new ComponentWalker() {
      public void visit(Component in) {
        if (in instanceof Localizable) {
          ((Localizable)in).refreshLabels();
        }
      }
    }).walk(frame);
  }

  private void updateTitle() {
    try {
      String title = bundle.getString("app.title");
      // With a file open, the title adds its base name after the program name.
      frame.setTitle(currentFile != null ? (title + " - " + Strings.baseName(currentFile.getName())) : title);
    } catch (IOException e) {
      error(e);
    }
  }

  // Accessors

  int getSlideCount() {
    return slideCount;
  }

  void setFindProgress(int percent) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    findBar.setProgress(percent);
  }

  /**
   * The find bar shows "not found" from the result of the slide view's search.
   */
  void findMatch(int direction) {
    findBar.setNotFound(slideView.search(findBar.getSearchText(), direction));
  }

  int getCurrentSlide() {
    return currentSlide;
  }

  ActionManager getActions() {
    return actions;
  }

  JFrame getFrame() {
    return frame;
  }

  ResourceBundle getBundle() {
    return bundle;
  }

  PageRenderer getPageRenderer() {
    return pageRenderer;
  }

  /**
   * Returns the private object created once with this window, so all callers get the same object.
   */
  Object getLock() {
    return lock;
  }

  /**
   * The rendering hints of the slide view and the thumbnails.
   */
  Map getRenderHints() {
    // Builds a new map on each call, so a caller can change it without affecting other callers.
    Map hints = new HashMap();
    hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    return hints;
  }

  SoftValueCache getBackgroundTasks() {
    return backgroundTasks;
  }

  FileContents getCurrentFile() {
    return currentFile;
  }

  void quit() {
    // Unlike exit(), this keeps the process running after the window-close handler has saved the
    // preferences.
    exitWhenDone = false;
    frame.dispose();
  }

  private final Object lock = new Object();
}
