/*
 * Reads a version resource and, when it names a newer release and the user agrees, downloads and
 * launches that release. The assertions require checkForUpdate to run off the event thread and
 * installUpdate to run on it. The two share updateUrl, which is set only after a yes answer, so
 * installUpdate does nothing otherwise.
 */
package com.quaridor.viewer;

import com.quaridor.io.IoUtils;
import com.quaridor.launcher.Launcher;
import com.quaridor.util.Assert;
import com.quaridor.util.VersionKey;
import com.quaridor.viewer.util.ErrorReporter;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.jnlp.FileContents;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class UpdateChecker extends ViewerTask {
    /**
     * Download address for the accepted version; it stays null unless the user chose to update.
     */
    private URL updateUrl;

    public UpdateChecker(Main main) {
        super(main);
    }

    public void execute() throws Exception {
        checkForUpdate();
    }

    public void onSuccess() {
        installUpdate();
    }

    public void checkForUpdate() throws Exception {
        Assert.assertFalse(SwingUtilities.isEventDispatchThread());
        ResourceBundle bundle = main.getBundle();

        char[] buf = new char[100];
        String version = IoUtils.readText(new URL(bundle.getString("url.version")).openStream(), "UTF-8", buf);
        // The fetched text is trimmed before parsing, so input such as "2.1\n" reaches VersionKey
        // as "2.1".
        VersionKey latest = new VersionKey(version.trim());
        VersionKey current = new VersionKey(main.getVersion());
        // Only a strictly newer version prompts the user; an equal or older one ends the check
        // without a message.
        if (latest.compareTo(current) > 0) {
            String message = MessageFormat.format(bundle.getString("version_x_available"), latest);
            Object[] options = new Object[]{
                    bundle.getString("update_now"),
                    bundle.getString("update_later")
            };
            int answer = JOptionPane.showOptionDialog(main.getFrame(), message, bundle.getString("action.checkUpdates.name"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            if (answer == JOptionPane.YES_OPTION) {
                // The latest version is substituted into the url.download pattern to form the
                // download address.
                String url = MessageFormat.format(bundle.getString("url.download"), latest);
                updateUrl = new URL(url);
            }
        }
    }

    public void installUpdate() {
        Assert.assertTrue(SwingUtilities.isEventDispatchThread());
        if (updateUrl != null) {
            DownloadDialog dialog = new DownloadDialog(main);
            File updateFile = dialog.download(updateUrl);
            // A null file from the download dialog ends the update with the application still
            // running.
            if (updateFile != null) {
                // The application quits before Launcher starts Main again with the downloaded file
                // set as the override, passing the open file's name as the only argument when a
                // file is open.
                main.quit();
                try {
                    FileContents content = main.getCurrentFile();
                    Launcher.setOverrideFile(updateFile);
                    Launcher.launch("com.quaridor.viewer.Main", content != null ? new String[]{content.getName()} : new String[0]);
                } catch (Exception e) {
                    // Because the application has already quit, a launch failure is passed to
                    // ErrorReporter and main.error, and the process then exits with status 1.
                    ErrorReporter.report(e);
                    main.error("Fatal update error");
                    System.exit(1);
                }
            }
        }
    }
}
