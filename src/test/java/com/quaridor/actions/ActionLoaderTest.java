/*
 * Tests that ActionLoader turns a resource bundle into actions and a menu bar, and that the
 * resulting commands reach methods of a target object by reflection. Each test builds an
 * ActionManager, fills it from a bundle and, where commands are dispatched, installs a
 * ReflectiveActionListener over a recording Target. The asserts cover menu structure, separators,
 * mnemonics, accelerators, the enabled and selected flags, and selection within a group. They also
 * cover the errors for a command with no handler and for a menu item with no name.
 */
package com.quaridor.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

public class ActionLoaderTest {

    /**
     * Menu lists name actions separated by spaces or commas, "-" adds a separator and a bracketed
     * name adds a submenu read from its own menu key. The test that uses this bundle expects that
     * a run of separators, or one at the end, collapses into a single separator or none.
     */
    static class Bundle extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] {
                { "menus", "file, view" },
                { "menu.file", "open - - close [recent] -" },
                { "menu.recent", "clearRecent" },
                { "menu.view", "fit, zoom100 - navigator" },
                { "action.file.name", "&File" },
                { "action.view.name", "&View" },
                { "action.recent.name", "Recent" },
                { "action.open.name", "&Open..." },
                { "action.open.keys", "ctrl O" },
                { "action.close.name", "Close" },
                { "action.close.enabled", "false" },
                { "action.clearRecent.name", "Clear" },
                { "action.fit.name", "Fit" },
                { "action.fit.group", "zoom" },
                { "action.zoom100.name", "100%" },
                { "action.zoom100.group", "zoom" },
                { "action.zoom100.selected", "true" },
                { "action.navigator.name", "Navigator" },
                { "action.navigator.toggle", "true" },
            };
        }
    }

    /**
     * Each handled command adds an entry to calls, so the test can compare the dispatch order as
     * one string; the grouped actions fit and zoom100 arrive at zoom with their own command name.
     */
    public static class Target {
        final List calls = new ArrayList();
        public void open() { calls.add("open"); }
        public void zoom(String cmd) { calls.add("zoom:" + cmd); }
    }

    /**
     * The listener is set only after the bundle is loaded, so every action already exists when the
     * listener is bound to target.
     */
    private ActionManager load(Target target) throws Exception {
        ActionManager manager = new ActionManager(getClass());
        ActionLoader.getInstance().load(new Bundle(), manager);
        manager.setListener(new ReflectiveActionListener(manager, target));
        return manager;
    }

    @Test
    public void buildsMenuBarFromBundle() throws Exception {
        JMenuBar bar = load(new Target()).createMenuBar();
        // One menu for each entry of the "menus" key, in its order.
        assertEquals(2, bar.getMenuCount());
        JMenu file = bar.getMenu(0);
        assertEquals("File", file.getText());
        // The "&" in "&File" sets the mnemonic and is dropped from the shown text.
        assertEquals(KeyEvent.VK_F, file.getMnemonic());
        // open, one separator (the doubled and trailing ones collapsed), close, recent submenu
        assertEquals(4, file.getItemCount());
        JMenuItem open = file.getItem(0);
        assertEquals("Open...", open.getText());
        assertEquals("open", open.getName());
        assertEquals(KeyEvent.VK_O, open.getAccelerator().getKeyCode());
        // JMenu.getItem gives null at an index holding a separator, so this checks that the two
        // "-" entries left a single separator.
        assertNull(file.getItem(1));
        assertFalse(file.getItem(2).isEnabled());
        // Index 3 rather than 4 because the doubled separators collapsed; the submenu takes its
        // items from "menu.recent".
        JMenu recent = (JMenu) file.getItem(3);
        assertEquals("Clear", recent.getItem(0).getText());

        JMenu view = bar.getMenu(1);
        // Actions with a group key appear as check box items; fit has no "selected" key, so it
        // starts unselected.
        assertTrue(view.getItem(0) instanceof JCheckBoxMenuItem);
        assertFalse(view.getItem(0).isSelected());
        assertTrue(view.getItem(1).isSelected());
        // Index 2 is the separator from "-", so navigator sits at 3; as a toggle without a
        // "selected" key it starts unselected.
        assertFalse(view.getItem(3).isSelected());
    }

    @Test
    public void dispatchesCommandsToTargetMethods() throws Exception {
        Target target = new Target();
        ActionManager manager = load(target);
        manager.performActionCommand("open");
        // Selecting fit in group zoom clears zoom100 and calls zoom("fit").
        manager.performActionCommand("fit");
        assertEquals("fit", manager.getSelectedCommand("zoom"));
        assertFalse(manager.isSelected("zoom100"));
        // a toggle without a handler method is ignored
        manager.performActionCommand("navigator");
        assertTrue(manager.isSelected("navigator"));
        assertEquals("[open, zoom:fit]", target.calls.toString());
    }

    @Test(expected = ActionException.class)
    public void commandWithoutHandlerFails() throws Exception {
        // clearRecent has no matching method on Target and is not a toggle, so dispatch throws
        // instead of ignoring it.
        load(new Target()).performActionCommand("clearRecent");
    }

    @Test
    public void bundleWithoutMenusLoadsActionsOnly() throws Exception {
        ActionManager manager = new ActionManager(getClass());
        ActionLoader.getInstance().load(new ListResourceBundle() {
            protected Object[][] getContents() {
                return new Object[][] { { "action.open.name", "&Open..." } };
            }
        }, manager);
        // Without a "menus" key no menus are built, yet the action still exists and is enabled by
        // default.
        assertEquals(0, manager.createMenuBar().getMenuCount());
        assertTrue(manager.isEnabled("open"));
    }

    @Test(expected = MissingResourceException.class)
    public void menuItemWithoutNameFails() throws Exception {
        // The file menu lists "open", but the bundle has no "action.open.name", so the lookup
        // throws MissingResourceException.
        ActionLoader.getInstance().load(new ListResourceBundle() {
            protected Object[][] getContents() {
                return new Object[][] { { "menus", "file" }, { "menu.file", "open" }, { "action.file.name", "File" } };
            }
        }, new ActionManager(getClass()));
    }
}
