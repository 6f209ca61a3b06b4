/*
 * Reads a ResourceBundle of "action.<command>.<attr>" and "menu.<name>" keys and registers the
 * actions and menu trees it describes with an ActionManager. load copies the bundle into a map and
 * collects each distinct command name from keys starting with "action.". For each command it adds
 * the action unless propertiesOnly is set, applies the enabled and selected defaults, then sets
 * the display name, description and icon. Menus listed under the "menus" key are then built
 * recursively by buildMenu and handed to addMenu once every action exists. One shared instance is
 * exposed through getInstance.
 */
package com.quaridor.actions;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/** Load action definitions from a resource bundle.
  *
  */
public class ActionLoader {

    private static final ActionLoader INSTANCE = new ActionLoader();

    /** Get the global ActionLoader instance.
      */
    public static ActionLoader getInstance() {
        return INSTANCE;
    }

    private ActionLoader() {
    }

    /** Load the action names, menus, and descriptions in the bundle into the ActionManager.
      */
    public void load(ResourceBundle bundle, ActionManager manager) {
        load(bundle, manager, false);
    }

    /** Load the action names, menus, and descriptions in the bundle into the ActionManager.
      * @param bundle The properties to load.
      * @param manager The object to load the actions and menus into.
      * @param propertiesOnly If true, only load descriptions, not specific key bindings/callbacks.
      */
    public void load(ResourceBundle bundle, ActionManager manager, boolean propertiesOnly) {
        // Every key, including those the bundle inherits from its parents, is copied so that
        // lookups of optional keys can return null instead of throwing MissingResourceException.
        Map map = new HashMap();
        for (Enumeration ek = bundle.getKeys(); ek.hasMoreElements(); ) {
            String key = (String) ek.nextElement();
            map.put(key, bundle.getString(key));
        }

        // find actions
        Set names = new HashSet();
        for (Iterator ik = map.keySet().iterator(); ik.hasNext(); ) {
            String key = (String) ik.next();
            if (key.startsWith("action.")) {
                String command = actionName(key);
                // Several keys share one command (action.save.name, action.save.keys), so the set
                // registers each command once; a second addAction for the same command would throw
                // IllegalStateException.
                if ( ! names.contains(command)) {
                    names.add(command);

                    // commands
                    if ( ! propertiesOnly) {
                        String rawAcc = getString(map, "action." + command + ".keys", false);
                        String groupName = getString(map, "action." + command + ".group", false);
                        // A command in a group is always selectable; otherwise it is selectable
                        // only when toggle is exactly "true".
                        boolean selectable = groupName != null || "true".equals(getString(map, "action." + command + ".toggle", false));
                        manager.addAction(command, parseKeyStroke(rawAcc), selectable, groupName);
                        String enabled = getString(map, "action." + command + ".enabled", false);
                        // Only the literal "false" disables the action; a missing or different
                        // value leaves it enabled.
                        if ("false".equals(enabled)) {
                            manager.setEnabled(command, false);
                        }
                        if (selectable) {
                            String selected = getString(map, "action." + command + ".selected", false);
                            if ("true".equals(selected)) {
                                manager.setSelected(command, true);
                            }
                        }
                    }

                    // descriptions
                    String name = getString(map, "action." + command + ".name", true);
                    // The name key is required and throws MissingResourceException when absent;
                    // desc and icon may be null.
                    String desc = getString(map, "action." + command + ".desc", false);
                    String image = getString(map, "action." + command + ".icon", false);
                    manager.setActionProperties(command, name, desc, image);
                }
            }
        }

        // find menus
        List menus = map.containsKey("menus") ? splitList((String) map.get("menus")) : new ArrayList();
        // The "menus" value is a comma or whitespace separated list of top-level menu names; with
        // no "menus" key, no menus are built.
        for (Iterator im = menus.iterator(); im.hasNext(); ) {
            String menu = (String) im.next();
            MenuSpec spec = buildMenu(manager, map, menu, propertiesOnly);
            // In propertiesOnly mode buildMenu still runs, so a missing menu key or item name
            // still throws, but nothing is added to the manager.
            if ( ! propertiesOnly) {
                // load actions first so accelerators are set
                manager.addMenu(spec);
            }
        }
    }

    /**
     * Builds a MenuSpec from the list in menu.<name>: "[sub]" nests a recursively built submenu,
     * "-" becomes a null separator, and anything else is a command whose name key must exist. For
     * example "new open - [recent] exit" gives new, open, null, the recent MenuSpec, exit.
     */
    private MenuSpec buildMenu(ActionManager manager, Map map, String name, boolean propertiesOnly) {
        MenuSpec menu = new MenuSpec();
        menu.name = name;
        menu.items = new ArrayList();

        List items = splitList(getString(map, "menu." + name, true));
        for (Iterator ii = items.iterator(); ii.hasNext(); ) {
            String item = (String) ii.next();

            if (item.startsWith("[")) {
                // Drops the first and last characters, so "[recent]" becomes "recent".
                menu.items.add(buildMenu(manager, map, item.substring(1, item.length()-1), propertiesOnly));
            } else if (item.equals("-")) {
                menu.items.add(null);
            } else {
                // the item's action must have a name
                getString(map, "action." + item + ".name", true);
                menu.items.add(item);
            }
        }
        return menu;
    }

    /**
     * With required set, an absent key throws MissingResourceException naming it; otherwise an
     * absent key gives null.
     */
    private String getString(Map map, String key, boolean required) {
        String value = (String) map.get(key);
        if (required && value == null) {
            throw new MissingResourceException(
                    "Can't find resource in bundle for key " + key,
                    getClass().getName(), key);
        }
        return value;
    }

    /**
     * Commas and whitespace both separate tokens and runs of them yield no empty entries, so "a,
     * b\tc" gives [a, b, c].
     */
    private static List splitList(String s) {
        List list = new ArrayList();
        StringTokenizer st = new StringTokenizer(s, ", \t\r\n\f");
        while (st.hasMoreTokens()) {
            String t = st.nextToken();
            list.add(t);
        }
        return list;
    }

    /**
     * Seven is the length of "action.": "action.save.keys" finds the dot at 11 and gives "save",
     * and "action.save" has no further dot and also gives "save".
     */
    private static String actionName(String prop) {   // action.Foo.xyzzy
        int ix = prop.indexOf('.', 7);
        if (ix < 0) {
            return prop.substring(7);
        } else {
            return prop.substring(7, ix);
        }
    }

    // Parse a Swing accelerator, replacing <menu> with the platform's menu shortcut modifiers
    private static KeyStroke parseKeyStroke(String raw) {
        if (raw == null) {
            return null;
        }
        // "<menu>" is replaced by the modifier words of the toolkit's menu shortcut mask, so
        // "<menu> S" with a Ctrl mask becomes "ctrl S".
        int ix1 = raw.indexOf("<menu>");
        if (ix1 >= 0) {
            int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
            StringBuffer sb = new StringBuffer();
            if ((mask & InputEvent.ALT_MASK) != 0) {
                sb.append("alt ");
            }
            if ((mask & InputEvent.CTRL_MASK) != 0) {
                sb.append("ctrl ");
            }
            if ((mask & InputEvent.META_MASK) != 0) {
                sb.append("meta ");
            }
            if ((mask & InputEvent.SHIFT_MASK) != 0) {
                sb.append("shift ");
            }
            // Drops the trailing space after the last modifier word; the space before the key
            // comes from the text that followed "<menu>".
            sb.setLength(sb.length()-1);
            raw = raw.substring(0, ix1) + sb.toString() + raw.substring(ix1+6);
        }
        // KeyStroke.getKeyStroke returns null for text it can't parse, and addAction stores that
        // as no accelerator.
        return KeyStroke.getKeyStroke(raw);
    }
}
