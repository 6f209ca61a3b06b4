/*
 * Drives the viewer end to end. Each test starts a fresh Main on the event dispatch thread with
 * the package preferences cleared, acts through Main's methods, actions and menus, and reads a few
 * private fields by reflection. The viewer is quit after each test so that its preferences are
 * written. A three-slide deck is written once to a temp file and shared by all tests; it has a
 * footer, a shape linked to the third slide, and a title and author. Where a result appears later,
 * such as an opened deck, an enabled find action or a dialog, a test polls in 100 ms steps up to a
 * bounded count, reading state through onEdt each time.
 */
package com.quaridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** What the viewer offers, each run through Main as the program starts it, on a real window under Xvfb. */
public class MainTest {
    /**
     * Written once before all tests and deleted after them.
     */
    private static File deck;
    private Main main;

    @BeforeClass
    public static void writeDeck() throws Exception {
        deck = File.createTempFile("deck", ".ppt");
        try (HSLFSlideShow ppt = new HSLFSlideShow()) {
            // The footer lives in the deck's header and footer settings rather than in a slide
            // text box; findMovesToMatchingSlide searches for it.
            ppt.getSlideHeadersFooters().setFootersText("Fruit footer");
            // The third text holds a tab; the find test relies on it when it looks for the word
            // that follows the tab.
            String[] texts = { "Apples and pears", "A banana split", "Cherries\tand plums" };
            for (String text : texts) {
                HSLFSlide slide = ppt.createSlide();
                HSLFTextBox box = slide.createTextBox();
                box.setText(text);
                box.setAnchor(new Rectangle(50, 50, 500, 80));
            }
            // A rectangle on the first slide linked to the third slide (index 2);
            // openShowsDeckAndNavigates expects it to become a hotspot.
            HSLFAutoShape link = ppt.getSlides().get(0).createAutoShape();
            link.setShapeType(ShapeType.RECT);
            link.setAnchor(new Rectangle(100, 200, 200, 100));
            link.createHyperlink().linkToSlide(ppt.getSlides().get(2));
            // The summary properties are created first so that title and author can be set;
            // propertiesShowTitleAndAuthor reads them back.
            ppt.getSlideShowImpl().createInformationProperties();
            SummaryInformation info = ppt.getSlideShowImpl().getSummaryInformation();
            info.setTitle("Fruit deck");
            info.setAuthor("Ada Author");
            try (FileOutputStream out = new FileOutputStream(deck)) {
                ppt.write(out);
            }
        }
    }

    @AfterClass
    public static void deleteDeck() {
        deck.delete();
    }

    @Before
    public void start() throws Exception {
        // Clearing the package preferences makes every test start from defaults, whatever an
        // earlier test or an earlier restart stored.
        Preferences.userNodeForPackage(PlatformSupport.class).clear();
        main = startViewer();
    }

    @After
    public void stop() throws Exception {
        quit(main);
    }

    /** Closes the window as the program does; its preferences are saved once the close event is handled. */
    static void quit(Main main) throws Exception {
        // invokeAndWait queues the empty second call behind any events that quit posted, such as
        // the window's close event, so the saved state is in place when quit returns.
        onEdt(() -> { main.quit(); return null; });
        onEdt(() -> null);
    }

    private static Main startViewer(String... args) throws Exception {
        // Main is created and started on the event dispatch thread, where Swing expects its
        // components to be built.
        return onEdt(() -> {
            Main m = new Main();
            m.start(args);
            return m;
        });
    }

    /**
     * Runs the call on the event dispatch thread and waits for it. An Exception thrown there is
     * caught, carried back and rethrown on the calling thread, so the test fails with it. Errors
     * are not caught and come out of invokeAndWait wrapped in an InvocationTargetException. It
     * must not be called from the event dispatch thread itself, where invokeAndWait throws an
     * Error.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    private void openDeck() throws Exception {
        onEdt(() -> { main.open(deck.getPath()); return null; });
        // A current slide below 0 means no deck is shown yet; waits up to about 10 seconds for
        // slide 0 to appear.
        for (int i = 0; i < 100 && onEdt(() -> main.getCurrentSlide()) < 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, (int) onEdt(() -> main.getCurrentSlide()));
    }

    private boolean enabled(String command) throws Exception {
        return onEdt(() -> main.getActions().isEnabled(command));
    }

    private Object field(Object owner, String name) throws Exception {
        // Finds only fields declared on the object's own class; a field inherited from a
        // superclass makes getDeclaredField throw NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void startShowsMenusAndStatus() throws Exception {
        JMenuBar bar = onEdt(() -> main.getFrame().getJMenuBar());
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals("View", bar.getMenu(1).getText());
        assertEquals("Go", bar.getMenu(2).getText());
        assertEquals("Help", bar.getMenu(3).getText());
        assertEquals("Presentation Viewer", onEdt(() -> main.getFrame().getTitle()));
        assertEquals("version 1.4", onEdt(() -> main.getLocalizedVersion()));
        // With no deck open, the close and next actions start out disabled.
        assertFalse(enabled("close"));
        assertFalse(enabled("next"));
        // a click on the empty navigator and a label painted before its text is set do nothing
        SlideListPanel list = (SlideListPanel) field(main, "thumbnailList");
        onEdt(() -> { list.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)); return null; });
        onEdt(() -> { new OutlinedText(new Font("Dialog", Font.BOLD, 12), Color.yellow).paintComponent(new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB).getGraphics()); return null; });
    }

    @Test
    public void emptyDeckOpensWithoutSlides() throws Exception {
        File empty = File.createTempFile("empty", ".ppt");
        try (HSLFSlideShow ppt = new HSLFSlideShow(); FileOutputStream out = new FileOutputStream(empty)) {
            ppt.write(out);
        }
        onEdt(() -> { main.open(empty.getPath()); return null; });
        // An empty deck never gets a current slide, so the close action becoming enabled is the
        // sign that the open finished.
        for (int i = 0; i < 100 && !enabled("close"); i++) {
            Thread.sleep(100);
        }
        assertTrue(enabled("close"));
        assertEquals(0, (int) onEdt(() -> main.getSlideCount()));
        empty.delete();
    }

    @Test
    public void openShowsDeckAndNavigates() throws Exception {
        openDeck();
        assertEquals(3, (int) onEdt(() -> main.getSlideCount()));
        assertTrue(onEdt(() -> main.getFrame().getTitle()).endsWith(deck.getName()));
        // The navigator keeps its own slide list, read by reflection, and its size must match the
        // deck's three slides.
        assertEquals(3, ((java.util.List) field(field(main, "thumbnailList"), "slides")).size());
        assertTrue(enabled("next"));
        assertFalse(enabled("prev"));

        // the shape linked to slide 3 is a hotspot over the slide
        Container canvas = (Container) field(field(main, "slideView"), "slideView");
        HotspotComponent hotspot = null;
        // The canvas children are rescanned every 100 ms until a HotspotComponent appears; within
        // one pass, the last one found is kept.
        for (int i = 0; i < 100 && hotspot == null; i++, Thread.sleep(100)) {
            for (Component c : onEdt(() -> canvas.getComponents())) {
                hotspot = c instanceof HotspotComponent ? (HotspotComponent) c : hotspot;
            }
        }
        // An effectively final copy, so that the lambdas below can use it.
        HotspotComponent clicked = hotspot;
        assertEquals("Slide 3", onEdt(() -> clicked.getToolTipText()));
        // Clicking the hotspot must move to index 2, the third slide, which its tooltip names.
        onEdt(() -> { clicked.mouseClicked(new MouseEvent(clicked, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)); return null; });
        assertEquals(2, (int) onEdt(() -> main.getCurrentSlide()));
        // Returns to index 0 so that the next and last steps below start from the first slide.
        onEdt(() -> { main.first(); return null; });

        onEdt(() -> { main.next(); return null; });
        assertEquals(1, (int) onEdt(() -> main.getCurrentSlide()));
        assertTrue(enabled("prev"));
        onEdt(() -> { main.last(); return null; });
        assertEquals(2, (int) onEdt(() -> main.getCurrentSlide()));
        assertFalse(enabled("next"));
        assertFalse(enabled("last"));
        // After first, next and last visit slides 0, 1 and 2, getLastViewed reports 1, the slide
        // that was current before last().
        assertEquals(1, onEdt(() -> main.getLastViewed()).intValue());
    }

    @Test
    public void recentFilesOpenAndClear() throws Exception {
        openDeck();
        onEdt(() -> { main.close(); return null; });
        // The recent-files submenu is found by a path of component names, file then recent; after
        // the open and close, the deck is entry 1.
        JMenu recent = onEdt(() -> (JMenu) PlatformSupport.findComponent(main.getFrame().getJMenuBar(), new String[] { "file", "recent" }));
        assertEquals("1 " + deck.getName(), recent.getItem(0).getText());
        onEdt(() -> { recent.getItem(0).doClick(); return null; });
        for (int i = 0; i < 100 && onEdt(() -> main.getCurrentSlide()) < 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(3, (int) onEdt(() -> main.getSlideCount()));
        // Clearing leaves a single disabled placeholder item.
        onEdt(() -> { main.clearRecent(); return null; });
        assertEquals("(none)", recent.getItem(0).getText());
        assertFalse(recent.getItem(0).isEnabled());
    }

    @Test
    public void helpStartsConfiguredBrowser() throws Exception {
        File out = File.createTempFile("browser", ".txt");
        File browser = File.createTempFile("browser", ".sh");
        // A shell script that writes its first argument to the out file acts as the browser, so
        // the address that help passes on can be read back.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + out.getPath() + "\n").getBytes("US-ASCII"));
        browser.setExecutable(true);
        // The browser preference is stored while no viewer runs, and a new viewer is started after
        // it.
        quit(main);
        Preferences.userNodeForPackage(PlatformSupport.class).put("browser", browser.getPath());
        main = startViewer();
        onEdt(() -> { main.help(); return null; });
        // Waits up to about 5 seconds, because the script runs as a separate process and writes in
        // its own time.
        for (int i = 0; i < 50 && out.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("http://localhost:8765/help.html", new String(Files.readAllBytes(out.toPath()), "US-ASCII").trim());
        out.delete();
        browser.delete();
    }

    @Test
    public void zoomStepsThroughLevels() throws Exception {
        openDeck();
        SlideScrollPane view = (SlideScrollPane) field(main, "slideView");
        onEdt(() -> { main.zoom100(); return null; });
        // From 100 percent one step in gives 150, and the zoomOther action is then the selected
        // one; two more steps end at 200.
        onEdt(() -> { main.zoomIn(); return null; });
        assertEquals(150, (int) onEdt(() -> view.getZoomPercent()));
        assertTrue(onEdt(() -> main.getActions().isSelected("zoomOther")));
        onEdt(() -> { main.zoomIn(); main.zoomIn(); return null; });
        assertEquals(200, (int) onEdt(() -> view.getZoomPercent()));
        // a scroll within the tall slide is dropped along with the bar's when the zoom changes
        JScrollBar bar = (JScrollBar) field(view, "verticalScrollBar");
        SlideCanvas canvas = (SlideCanvas) field(view, "slideView");
        // Moving the vertical bar to 40 moves the canvas drawing offset along with it.
        onEdt(() -> { bar.setValue(40); return null; });
        assertEquals(40, (int) onEdt(() -> canvas.getOffsetY()));
        // A zoom change resets both the bar and the canvas offset to 0.
        onEdt(() -> { main.zoomOut(); return null; });
        assertEquals(0, (int) onEdt(() -> bar.getValue()));
        assertEquals(0, (int) onEdt(() -> canvas.getOffsetY()));
        // From 100 percent, one step out gives 75.
        onEdt(() -> { main.zoom100(); main.zoomOut(); return null; });
        assertEquals(75, (int) onEdt(() -> view.getZoomPercent()));
        onEdt(() -> { main.zoomFit(); return null; });
        assertTrue(onEdt(() -> main.getActions().isSelected("zoomFit")));
    }

    @Test(timeout = 60000)
    public void findMovesToMatchingSlide() throws Exception {
        openDeck();
        FindBar bar = (FindBar) field(main, "findBar");
        // Waits up to about 30 seconds for findNext to become enabled; the 60 second timeout
        // bounds the whole test.
        for (int i = 0; i < 300 && !enabled("findNext"); i++) {
            Thread.sleep(100);
        }
        assertTrue(enabled("findNext"));
        // An empty search string yields no highlight regions on the first slide.
        assertEquals(0, main.getPageRenderer().getHighlighter(0).highlight("", false).length);
        // Setting the field's text alone moves to the matching slide; no key or button press is
        // needed.
        onEdt(() -> { ((JTextField) field(bar, "searchField")).setText("banana"); return null; });
        assertEquals(1, (int) onEdt(() -> main.getCurrentSlide()));
        assertFalse(((JLabel) field(bar, "notFoundLabel")).isVisible());
        // a tab and the master's footer field are laid out and indexed too
        onEdt(() -> { ((JTextField) field(bar, "searchField")).setText("plums"); return null; });
        assertEquals(2, (int) onEdt(() -> main.getCurrentSlide()));
        onEdt(() -> { ((JTextField) field(bar, "searchField")).setText("Fruit footer"); return null; });
        assertFalse(((JLabel) field(bar, "notFoundLabel")).isVisible());
        onEdt(() -> { ((JTextField) field(bar, "searchField")).setText("kiwi"); return null; });
        // A word found nowhere in the deck shows the not-found label.
        assertTrue(((JLabel) field(bar, "notFoundLabel")).isVisible());
    }

    @Test
    public void propertiesShowTitleAndAuthor() throws Exception {
        openDeck();
        // invokeLater returns at once, so this thread can look for the dialog while properties
        // runs on the event thread.
        SwingUtilities.invokeLater(() -> main.properties());
        PropertiesDialog dialog = (PropertiesDialog) waitForDialog("properties");
        assertEquals("Fruit deck", onEdt(() -> ((JTextField) field(dialog, "title")).getText()));
        assertEquals("Ada Author", onEdt(() -> ((JTextField) field(dialog, "author")).getText()));
        onEdt(() -> { dialog.setVisible(false); return null; });
    }

    @Test
    public void unreadableFileShowsErrorAndStaysBlank() throws Exception {
        File bad = File.createTempFile("bad", ".ppt");
        Files.write(bad.toPath(), "not a presentation".getBytes("US-ASCII"));
        // Opened with invokeLater so the error dialog can be found from here; any showing dialog
        // matches, and its title identifies it.
        SwingUtilities.invokeLater(() -> main.open(bad.getPath()));
        JDialog dialog = waitForDialog(null);
        assertEquals("Error", dialog.getTitle());
        onEdt(() -> { dialog.dispose(); return null; });
        // After a failed open the viewer has no slide, the default title and a disabled close
        // action.
        assertEquals(-1, (int) onEdt(() -> main.getCurrentSlide()));
        assertEquals("Presentation Viewer", onEdt(() -> main.getFrame().getTitle()));
        assertFalse(enabled("close"));
        bad.delete();
    }

    @Test
    public void preferencesComeBackAtNextStart() throws Exception {
        openDeck();
        onEdt(() -> {
            // Slide view, German, 100 percent zoom and a closed find bar are chosen, then the
            // viewer is quit to store them; the restarted viewer must show all four and list the
            // deck as recent0.
            main.getActions().performActionCommand("viewSlide");
            main.getActions().performActionCommand("lang_de");
            main.zoom100();
            main.findClose();
            return null;
        });
        quit(main);
        main = startViewer();
        assertTrue(onEdt(() -> main.getActions().isSelected("viewSlide")));
        assertTrue(onEdt(() -> main.getActions().isSelected("lang_de")));
        assertTrue(onEdt(() -> main.getActions().isSelected("zoom100")));
        assertEquals("Datei", onEdt(() -> main.getFrame().getJMenuBar().getMenu(0).getText()));
        assertFalse(onEdt(() -> ((FindBar) field(main, "findBar")).isVisible()));
        assertEquals(deck.getPath(), Preferences.userNodeForPackage(PlatformSupport.class).get("recent0", null));
        // Switches back to the default language before @After quits, so the state saved last uses
        // the default language.
        onEdt(() -> { main.getActions().performActionCommand("lang_default"); return null; });
    }

    @Test
    public void offScreenBoundsAreNotRestored() throws Exception {
        quit(main);
        Preferences prefs = Preferences.userNodeForPackage(PlatformSupport.class);
        // The stored window origin is placed far off any screen; the restarted frame must not open
        // there.
        prefs.put("main.x", "-3000");
        prefs.put("main.y", "-3000");
        main = startViewer();
        assertNotEquals(-3000, (int) onEdt(() -> main.getFrame().getX()));
    }

    /**
     * Polls the open windows every 100 ms, up to about 10 seconds, for a showing JDialog. A null
     * name accepts any dialog; otherwise the window name must match. Throws AssertionError when no
     * such dialog appears.
     */
    private static JDialog waitForDialog(String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && (name == null || name.equals(w.getName()))) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + name);
    }
}
