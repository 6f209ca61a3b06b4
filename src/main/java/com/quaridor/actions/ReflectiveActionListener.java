/*
 * Turns an action command into a call on the target object by invoking the public no-argument
 * method named after it, so "save" calls save(). For a macOS open-file event it first tries
 * open(String) with the file name. If no method matches and the command is the selected member of
 * a radio group, groupName(String) is called with the command. Failing that, a CommandListener
 * target gets the event, selectable commands are ignored, and any other command raises
 * ActionException. Unchecked exceptions thrown by the invoked method propagate unchanged, and
 * checked ones are wrapped in ActionException.
 */
package com.quaridor.actions;

import com.apple.eawt.ApplicationEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** An action listener that dispatches <code>ActionEvent</code>s to a 
  * target object by looking for a method named after the action command.
  *
  */
public class ReflectiveActionListener implements ActionListener {

    private static final Class[] NO_PARAM_TYPES = new Class[0];
    private static final Class[] STRING_PARAM_TYPES = new Class[] { String.class };

    private ActionManager manager;
    private Object target;
    private Class targetClass;

    /** Create a listener that will send actionPerformed events to the target object. 
      */
    public ReflectiveActionListener(ActionManager manager, Object target) {
        this.manager = manager;
        this.target = target;
        this.targetClass = target.getClass();
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        try {
            try {
                // Mac double-click open(filename)
                if ("open".equals(cmd) && e.getSource() instanceof ApplicationEvent) {
                    try {
                        String filename = ((ApplicationEvent)e.getSource()).getFilename();
                        Method m = targetClass.getMethod("open", STRING_PARAM_TYPES);
                        m.invoke(target, new Object[]{ filename });
                        return;
                    } catch (NoSuchMethodException ex) {
                        // no open(String), so fall through and use open()
                    }
                }
                Method m = targetClass.getMethod(cmd, NO_PARAM_TYPES);
                m.invoke(target, null);
            } catch (NoSuchMethodException ex) {
                // Couldn't find handler, so look for a radio selector
                NoSuchMethodException last = ex;
                String groupName = manager.getGroupName(cmd);
                if (groupName != null) {
                    // Only the selected member dispatches, so for command "large" in group "size"
                    // this calls size("large").
                    if (cmd.equals(manager.getSelectedCommand(groupName))) {
                        try {
                            Method m = targetClass.getMethod(groupName, STRING_PARAM_TYPES);
                            m.invoke(target, new Object[]{ cmd });
                            return;
                        } catch (NoSuchMethodException ex2) {
                            last = ex2;
                        }
                    }
                }
                // Now try the listener
                if (target instanceof CommandListener) {
                    ((CommandListener) target).actionPerformed(e);
                    return;
                }

                // Return silently if it's a selector
                if (manager.isSelectable(cmd)) {
                    return;
                }

                // Holds the group method's NoSuchMethodException when that lookup ran, and
                // otherwise the one for the command's own method.
                throw new ActionException(last);
            }
        } catch (IllegalAccessException ex) {
            throw new ActionException(ex);
        } catch (InvocationTargetException ex) {
            // Unwraps the handler's exception so callers see it rather than
            // InvocationTargetException.
            Throwable cause = ex.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException)cause;
            } else if (cause instanceof Error) {
                throw (Error)cause;
            } else {
                throw new ActionException(cause);
            }
        }
    }
}
