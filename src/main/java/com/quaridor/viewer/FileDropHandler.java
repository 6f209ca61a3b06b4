/*
 * Opens a file dropped onto the component this handler is registered with, accepting only drops
 * that carry a Java file list.
 */
package com.quaridor.viewer;

import com.quaridor.util.Assert;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

class FileDropHandler extends DropTargetAdapter {
  private Main app;

  public FileDropHandler(Main app) {
    this.app = app;
  }

  public void drop(DropTargetDropEvent dtde) {
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());

    if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      boolean dropComplete = false;
      // The drop is accepted before its transfer data is read, as AWT drag and drop expects. An
      // empty list makes get(0) throw, and that exception goes to app.error.
      dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      try {
        Transferable t = dtde.getTransferable();
        List fileList = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
        // only the first dropped file is opened
        File file = (File) fileList.get(0);
        app.open(file);
      } catch (Exception e) {
        app.error(e);
      } finally {
        dtde.dropComplete(dropComplete);
      }
    } else {
      // Any other data flavor, such as plain text, is refused.
      dtde.rejectDrop();
    }
  }
}
