/*
 * Swing Action whose actionPerformed forwards each event to the listener given at construction;
 * ActionManager passes itself.
 */
package com.quaridor.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

class ListenerAction extends AbstractAction {

    private ActionListener listener;

    public ListenerAction(ActionListener listener) {
        this.listener = listener;
    }

    public void actionPerformed(ActionEvent e) {
        listener.actionPerformed(e);
    }
}
