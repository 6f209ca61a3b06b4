/*
 * Holds the application's Swing Actions, toggle models, radio groups and menu specs, all keyed by
 * command name, and builds menu bars and binds buttons from them. addAction creates a
 * ListenerAction whose events come back to this manager's actionPerformed, which forwards them to
 * the one listener set by setListener. Selectable commands also get a ToggleButtonModel, tied into
 * a ButtonGroup when a group is named. setActionProperties must follow addAction for the same
 * command, and addMenu stores MenuSpecs after pruning items the macOS application menu serves.
 * With the screen menu bar on, a MacAppListener is registered on the Apple Application object, and
 * dispose removes it.
 */
package com.quaridor.actions;

import com.apple.eawt.Application;
import com.quaridor.util.Debug;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class ActionManager implements ActionListener {

    /**
     * With the screen menu bar, these commands are reached through the macOS application menu and
     * are pruned from the menus built here.
     */
    private static final Set APPLE_MENU_ACTIONS = new HashSet(Arrays.asList(new String[] { "about", "exit", "options", "preferences" }));

    private final Class baseClass;
    private final boolean macLookAndFeel;
    private final boolean useScreenMenuBar;
    private ActionListener listener;

    /**
     * Command name to its ListenerAction.
     */
    private Map actions = new HashMap();
    private List menus = new ArrayList();

    /**
     * Only selectable commands have an entry here, which is how isSelectable decides.
     */
    private Map buttonModels = new HashMap();
    private Map groupNames = new HashMap(); 
    /**
     * Group name to the ButtonGroup shared by every command in that group.
     */
    private Map groups = new HashMap();

    private Application application;
    private MacAppListener appListener;

    public ActionManager(Class baseClass) throws IOException {
        this.baseClass = baseClass;
        this.macLookAndFeel = Debug.isMac();
        // The Apple Application hook is used only on a Mac when Debug.getProperty returns "true"
        // for apple.laf.useScreenMenuBar.
        this.useScreenMenuBar = macLookAndFeel && "true".equals(Debug.getProperty("apple.laf.useScreenMenuBar"));
        if (useScreenMenuBar) {
            application = Application.getApplication();
            application.addApplicationListener(appListener = new MacAppListener(this));
        }
    }

    /**
     * Only the listener registration is undone; actions and menus stay in place.
     */
    public void dispose() {
        if (application != null) {
            application.removeApplicationListener(appListener);
            appListener = null;
            application = null;
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public JMenuBar createMenuBar() {
        JMenuBar mb = new JMenuBar();
        for (Iterator i = menus.iterator(); i.hasNext(); ) {
            MenuSpec spec = (MenuSpec)i.next();
            mb.add(createMenu(spec, false));
        }
        return mb;
    }

    /**
     * Selectable commands share one ButtonModel across every bound button and menu item, so
     * selecting one shows on all of them.
     */
    public void bindButton(AbstractButton button, String command) {
        if (isSelectable(command)) {
            button.setModel(getButtonModel(command));
        }
        button.setAction(getAction(command));
    }

    public Action getAction(String command) {
        return (Action)actions.get(command);
    }

    public boolean isEnabled(String command) {
        // For an unknown command the lookup returns null, and these accessors then throw
        // NullPointerException.
        return getAction(command).isEnabled();
    }

    public void setEnabled(String command, boolean b) {
        getAction(command).setEnabled(b);
    }

    public boolean isSelectable(String command) {
        return getButtonModel(command) != null;
    }

    public boolean isSelected(String command) {
        return getButtonModel(command).isSelected();
    }

    public void setSelected(String command, boolean b) {
        getButtonModel(command).setSelected(b);
    }

    /**
     * Selecting first means the group selection already names this command when the listener runs,
     * which ReflectiveActionListener checks through getSelectedCommand.
     */
    public void performActionCommand(String command) {
        if (isSelectable(command)) {
            setSelected(command, true);
        }
        getAction(command).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }

    public String getGroupName(String command) {
        return (String)groupNames.get(command);
    }

    public String getSelectedCommand(String groupName) {
        ButtonModel model = getGroup(groupName).getSelection();
        // Null when no member of the group has been selected yet.
        return model != null ? model.getActionCommand() : null;
    }

    private ButtonGroup getGroup(String groupName) {
        return (ButtonGroup)groups.get(groupName);
    }

    private ButtonModel getButtonModel(String command) {
        return (ButtonModel)buttonModels.get(command);
    }

    // ActionListener

    public void actionPerformed(ActionEvent e) {
        // Events that arrive before setListener is called are dropped.
        if (listener != null) {
            listener.actionPerformed(e);
        }
    }

    // menu bar

    private JMenu createMenu(MenuSpec spec, boolean noAccelerators) {
        JMenu menu = new JMenu(getAction(spec.name));
        menu.setName(spec.name);
        if (noAccelerators) {
            menu.setMnemonic(KeyEvent.VK_UNDEFINED);
        }
        for (Iterator i = spec.items.iterator(); i.hasNext(); ) {
            Object o = i.next();
            if (o == null) {
                menu.addSeparator();
            } else if (o instanceof String) {
                String command = (String)o;
                boolean selectable = isSelectable(command);
                AbstractButton item = createMenuItem(selectable);
                bindButton(item, command);
                item.setName(command);
                if (noAccelerators) {
                    if (selectable) {
                        ((JCheckBoxMenuItem)item).setAccelerator(null);
                    } else {
                        ((JMenuItem)item).setAccelerator(null);
                    }
                    item.setMnemonic(KeyEvent.VK_UNDEFINED);
                }
                menu.add(item);
            } else {
                menu.add(createMenu((MenuSpec)o, noAccelerators));
            }
        }
        return menu;
    }

    /**
     * Overridable factory; on a Mac the anonymous subclasses ignore setIcon, so an action's icon
     * never appears on a menu item.
     */
    protected AbstractButton createMenuItem(boolean selectable) {
        if (selectable) {
            return macLookAndFeel ? new JCheckBoxMenuItem() {
                public void setIcon(Icon icon) {
                } // no icons on Mac menu items
            } : new JCheckBoxMenuItem();
        } else {
            return macLookAndFeel ? new JMenuItem() {
                public void setIcon(Icon icon) {
                } // no icons on Mac menu items
            } : new JMenuItem();
        }
    }

    // parsing

    public void addAction(String command, KeyStroke accel, boolean selectable, String selGroup) {
        if (actions.containsKey(command)) {
            throw new IllegalStateException("Action " + command + " already exists");
        }
        ListenerAction action = new ListenerAction(this);
        action.putValue(Action.ACTION_COMMAND_KEY, command);
        // A null accelerator means the command has no shortcut.
        action.putValue(Action.ACCELERATOR_KEY, accel);
        actions.put(command, action);

        if (selectable) {
            ButtonModel model = new JToggleButton.ToggleButtonModel();
            model.setActionCommand(command);
            buttonModels.put(command, model);

            if (selGroup != null) {
                groupNames.put(command, selGroup);
                ButtonGroup buttonGroup = getGroup(selGroup);
                // A group's ButtonGroup is created when its first member is added, and only one
                // member of it can be selected at a time.
                if (buttonGroup == null) {
                    groups.put(selGroup, buttonGroup = new ButtonGroup());
                }
                model.setGroup(buttonGroup);
            }
        }

        if (application != null) {
            // Only "about" and the options or preferences commands need an Apple menu item enabled
            // here; "open" and "exit" need no extra setup.
            if (APPLE_MENU_ACTIONS.contains(command) || ("open").equals(command)) {
                if ("about".equals(command)) {
                    application.setEnabledAboutMenu(true);
                }

                if ("options".equals(command) || "preferences".equals(command)) {
                    application.setEnabledPreferencesMenu(true);
                }
            }
        }
    }

    public void setActionProperties(String command, String name, String shortDescription, String icon) {
        Action action = (Action)actions.get(command);
        if (action == null) {
            throw new IllegalStateException("Action " + command + " does not exist");
        }
        // An "&" in the name marks the mnemonic: "Save &As" is shown as "Save As" and gets VK_A,
        // except on a Mac, where the empty string yields VK_UNDEFINED.
        String cleanName = stripMnemonic(name);
        ImageIcon img = null;
        if (icon != null) {
            // The icon path resolves relative to baseClass through getResource.
            URL url = baseClass.getResource(icon);
            img = new ImageIcon(Toolkit.getDefaultToolkit().createImage(url));
        }
        action.putValue(Action.NAME, cleanName);
        action.putValue(Action.SHORT_DESCRIPTION, shortDescription);
        action.putValue(Action.SMALL_ICON, img);
        action.putValue(Action.MNEMONIC_KEY, mnemonicKey(macLookAndFeel ? "" : name));
    }

    /**
     * pruneMenu edits the spec in place, and a menu left empty or named after an Apple menu action
     * is not stored.
     */
    public void addMenu(MenuSpec menu) {
        if (isSelectable(menu.name)) {
            throw new IllegalArgumentException("Menu " + menu.name + " is selectable");
        }
        if (pruneMenu(menu)) { // removes commands handled by OS
            return;
        }
        menus.add(menu);
    }

    private static String stripMnemonic(String name) {
        int ix = name.indexOf('&');
        if (ix >= 0) {
            name = name.substring(0, ix) + name.substring(ix + 1);
        }
        return name;
    }

    /**
     * The character after "&" is upper-cased and parsed as a key name, so "&open" gives VK_O;
     * without "&" the result is VK_UNDEFINED.
     */
    private static Integer mnemonicKey(String name) {
        int code = java.awt.event.KeyEvent.VK_UNDEFINED;
        int ix = name.indexOf('&');
        if (ix >= 0) {
            KeyStroke ks = KeyStroke.getKeyStroke(String.valueOf(Character.toUpperCase(name.charAt(ix + 1))));
            if (ks != null) {
                code = ks.getKeyCode();
            }
        }
        return new Integer(code);
    }

    // Apple menus

    protected boolean isAppleMenuAction(String command) {
        return application != null && APPLE_MENU_ACTIONS.contains(command);
    }

    /**
     * Returns true when the whole menu should be dropped. It removes Apple-handled items and
     * submenus that end up empty, collapses runs of separators and drops a trailing one; [open,
     * null, exit] with exit pruned becomes [open].
     */
    private boolean pruneMenu(MenuSpec menu) {
        if (isAppleMenuAction(menu.name)) {
            return true;
        }
        for (Iterator i = menu.items.iterator(); i.hasNext(); ) {
            Object o = i.next();
            if (o != null) {
                if (o instanceof String) {
                    if (isAppleMenuAction((String)o)) {
                        i.remove();
                    }
                } else {
                    if (pruneMenu((MenuSpec)o)) {
                        i.remove();
                    }
                }
            }
        }

        // Of each run of adjacent separators, only the first is kept.
        boolean lastWasSep = false;
        for (Iterator i = menu.items.iterator(); i.hasNext(); ) {
            if (i.next() == null) {
                if (lastWasSep) {
                    i.remove();
                }
                lastWasSep = true;
            } else {
                lastWasSep = false;
            }
        }
        int last = menu.items.size() - 1;
        if (last >= 0 && menu.items.get(last) == null) {
            menu.items.remove(last);
        }

        return menu.items.size() == 0;
    }
}
