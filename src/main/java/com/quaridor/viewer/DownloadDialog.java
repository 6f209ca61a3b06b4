/*
 * Shows a modal dialog while a background task copies a URL's response into a temporary file, then
 * returns that file to the caller on the event dispatch thread. download resets the labels and
 * flags, starts the task and, if no file has been set yet, blocks on the modal dialog until the
 * task's onFinish or the cancel button hides it. The worker thread reports byte counts through
 * updateProgress, which hands each update back to the event thread. The cancelled flag is shared
 * by the cancel button, the read loop and download.
 */
package com.quaridor.viewer;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.quaridor.util.Assert;
import com.quaridor.util.Strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Download progress dialog.
 */
class DownloadDialog extends JDialog {
  private Main owner;
  private ResourceBundle bundle;

  private JButton cancelButton;
  private JLabel urlLabel;
  private JLabel statusLabel;
  private JProgressBar progressBar;

  private File downloadedFile;
  /**
   * Set by the cancel button and by download, and read by the worker's read loop and again after
   * it to skip decompression.
   */
  private boolean cancelled;
  private DecimalFormat sizeFormat = new DecimalFormat("0.0");

  public DownloadDialog(Main owner) {
    super(owner.getFrame(), true);
    this.owner = owner;
    bundle = owner.getBundle();

    setName("download");
    setResizable(false);
    setTitle(bundle.getString("download"));

    urlLabel = new JLabel();

    statusLabel = new JLabel();
    progressBar = new JProgressBar();

    cancelButton = new JButton(bundle.getString("cancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelled = true;
        setVisible(false);
      }
    });

    // One column 250 wide, with rows for the URL label, progress bar, status and button bar
    // separated by 3dlu gaps, which is why components go only in odd rows below.
    FormLayout layout = new FormLayout("250", "p,3dlu,p,3dlu,p,3dlu,p");
    JPanel panel = new JPanel(layout);
    panel.setBorder(Borders.DIALOG_BORDER);
    CellConstraints cc = new CellConstraints();

    panel.add(urlLabel, cc.xy(1, 1));
    panel.add(progressBar, cc.xy(1, 3));
    panel.add(statusLabel, cc.xy(1, 5));
    panel.add(ButtonBarFactory.buildRightAlignedBar(cancelButton), cc.xy(1, 7));

    setContentPane(panel);
    pack();
  }

  public File download(final URL url) {
    // Must run on the event thread, since it shows a modal dialog and touches Swing components
    // directly.
    Assert.assertTrue(SwingUtilities.isEventDispatchThread());
    urlLabel.setText(Strings.substringAfterLast(url.toString(), '/'));
    progressBar.setValue(0);
    progressBar.setMinimum(0);
    // A maximum of 1 keeps the bar in a valid range at value 0 until the first updateProgress sets
    // the real length.
    progressBar.setMaximum(1);
    statusLabel.setText(bundle.getString("starting"));
    downloadedFile = null;
    cancelled = false;
    pack();
    setLocationRelativeTo(owner.getFrame());
    BaseTask.execute(new ViewerTask(owner) {
      public void execute() throws Exception {
        Assert.assertFalse(SwingUtilities.isEventDispatchThread());
        URLConnection connection = url.openConnection();
        // Asks the server for pack200 only when the local decoder can unpack it; gzip is offered
        // in both cases.
        if (Pack200Decoder.isAvailable()) {
          connection.setRequestProperty("Accept-Encoding", "pack200-gzip, gzip");
        } else {
          connection.setRequestProperty("Accept-Encoding", "gzip");
        }
        InputStream httpIn = connection.getInputStream();
        File file = File.createTempFile("tonicpoint", null);
        OutputStream fileOut = new FileOutputStream(file);
        int total = 0;
        byte[] buf = new byte[8192];
        while (!cancelled) {
          int n = httpIn.read(buf);
          if (n < 0)
            break;
          fileOut.write(buf, 0, n);
          total += n;
          // getContentLength returns -1 when the length is unknown, which updateProgress shows as
          // an indeterminate bar with only the running total.
          updateProgress(total, connection.getContentLength());
        }
        httpIn.close();
        fileOut.close();

        if (cancelled) // check before proceeding with decompression
          return;

        String encoding = connection.getContentEncoding();
        InputStream fileIn = new FileInputStream(file);
        // An encoding that ends in gzip, such as pack200-gzip, is gunzipped first, and the pack200
        // check below then unpacks that result, so these two checks must stay in this order.
        if (encoding != null && encoding.endsWith("gzip")) {
          file = PlatformSupport.decompressGzip(file, buf);
        }
        if (encoding != null && encoding.startsWith("pack200")) {
          file = Pack200Decoder.unpack(file, null);
        }
        downloadedFile = file;
      }

      public void onFinish() {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        setVisible(false);
      }
    });
    // If the task has not set a file yet, the modal setVisible blocks until onFinish or the cancel
    // button hides the dialog; setting cancelled afterwards stops the read loop if it is still
    // running.
    if (downloadedFile == null) {
      setVisible(true);
      cancelled = true;
    }
    return downloadedFile;
  }

  /**
   * Called on the worker thread and queues the Swing changes with invokeLater, because the
   * progress bar and labels may only be touched on the event thread.
   */
  private void updateProgress(final int total, final int max) {
    Assert.assertFalse(SwingUtilities.isEventDispatchThread());
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        progressBar.setIndeterminate(max == -1);
        progressBar.setMaximum(max);
        progressBar.setValue(total);
        String size = formatSize(total);
        String status;
        if (max == -1) {
          status = MessageFormat.format(bundle.getString("downloaded_x"), size);
        } else {
          // Once every expected byte has arrived, the cancel button is disabled, because only
          // decompression remains and the loop's cancel check no longer covers it.
          if (total == max) {
            status = bundle.getString("finished_update");
            cancelButton.setEnabled(false);
          } else {
            status = MessageFormat.format(
              bundle.getString("downloaded_x_of_y"), size, formatSize(max));
          }
        }
        statusLabel.setText(status);
      }
    });
  }

  /**
   * Sizes under 1 MiB are shown in KB with one decimal and larger ones in MB; for example, 1536
   * bytes gives 1.5 KB and 3145728 gives 3.0 MB.
   */
  private String formatSize(int size) {
    if (size < (1024 * 1024)) {
      return sizeFormat.format((float)size / 1024) + " KB";
    } else {
      return sizeFormat.format((float)size / (1024 * 1024)) + " MB";
    }
  }
}
