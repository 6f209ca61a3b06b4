package com.quaridor.viewer;

import javax.swing.JTable;

/**
 * The read-only name/value table of the properties dialog.
 */
class PropertyTable extends JTable {
}
