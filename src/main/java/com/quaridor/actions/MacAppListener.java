/*
 * Routes macOS application events to the ActionManager's actions by command name, passing the
 * ApplicationEvent as the ActionEvent's source. performAction returns false when no action exists
 * for the command, so an event is marked handled only when an action ran. Preferences try
 * "options" first and then "preferences". handleQuit inverts the result and marks the event
 * handled only when no "exit" action exists.
 */
package com.quaridor.actions;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class MacAppListener extends ApplicationAdapter {

    private ActionManager manager;

    public MacAppListener(ActionManager manager) {
        this.manager = manager;
    }

    public void handleAbout(ApplicationEvent e) {
        e.setHandled(performAction(e, "about"));
    }

    public void handleOpenApplication(ApplicationEvent e) {
    }

    public void handleReOpenApplication(ApplicationEvent e) {
    }

    public void handleOpenFile(ApplicationEvent e) {
        e.setHandled(performAction(e, "open"));
    }

    public void handlePreferences(ApplicationEvent e) {
        e.setHandled(performAction(e, "options") || // try 'options'
                performAction(e, "preferences"));   // otherwise 'preferences'
    }

    public void handlePrintFile(ApplicationEvent e) {
        e.setHandled(performAction(e, "print"));
    }

    public void handleQuit(ApplicationEvent e) {
        e.setHandled( ! performAction(e, "exit"));
    }

    private boolean performAction(ApplicationEvent e, String command) {
        Action action = manager.getAction(command);
        if (action == null) {
            return false;
        }

        action.actionPerformed(new ActionEvent(e, ActionEvent.ACTION_PERFORMED, command));
        return true;
    }
}
