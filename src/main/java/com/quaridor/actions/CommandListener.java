/*
 * Marks targets that receive commands having no matching handler method.
 */
package com.quaridor.actions;

import java.awt.event.ActionListener;

public interface CommandListener extends ActionListener {
}
