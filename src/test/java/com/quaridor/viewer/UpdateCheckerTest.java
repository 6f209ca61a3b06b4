/*
 * Runs the viewer's update check against a local server, started by a script in stubs/, that
 * serves a temporary folder. The folder holds a new viewer jar and a version file. Each test
 * writes the version file, runs UpdateChecker through BaseTask, then checks whether a question
 * dialog shows and whether Launcher's private override file gets set. A newer version that is
 * accepted must download the jar and become the override; the same version must offer nothing.
 */
package com.quaridor.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.quaridor.launcher.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The update check against the stand-in update server of stubs/, on the port the bundle's addresses name. */
public class UpdateCheckerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process server;
    private Main main;
    /**
     * The bytes served as the new jar; the download test compares the override file against them.
     */
    private final byte[] jar = "new viewer jar".getBytes();

    @Before
    public void startServer() throws Exception {
        File dir = tmp.getRoot();
        // The script is given this temporary folder as its argument and serves the jar and the
        // version file from it.
        Files.write(new File(dir, "viewer-1.5.jar").toPath(), jar);
        server = new ProcessBuilder("bash", "stubs/update-server.sh", dir.getPath()).inheritIO().start();
        // Tries to connect every 100 ms, up to about 10 seconds, until the server accepts; if it
        // never does, setup goes on and the tests fail later.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 8765)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        main = MainTest.onEdt(() -> {
            Main m = new Main();
            m.start(new String[0]);
            return m;
        });
    }

    @After
    public void stop() throws Exception {
        server.destroy();
        MainTest.quit(main);
    }

    private static Object override() throws Exception {
        // Reads Launcher's private static overrideFile; null means no override has been set.
        Field f = Launcher.class.getDeclaredField("overrideFile");
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Polls every 100 ms, for the given number of tries, for a showing dialog whose content pane
     * starts with a JOptionPane; returns null when none shows, which sameVersionOffersNothing
     * expects.
     */
    private JOptionPane waitForQuestion(int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndSetAsOverride() throws Exception {
        // 1.5 is newer than the running viewer's version, 1.4, so the checker should ask.
        Files.write(new File(tmp.getRoot(), "version.txt").toPath(), "1.5\n".getBytes());
        BaseTask.execute(new UpdateChecker(main));
        JOptionPane question = waitForQuestion(100);
        // Selecting the first option accepts the offer, after which the jar is downloaded and set
        // as the override.
        SwingUtilities.invokeAndWait(() -> question.setValue(question.getOptions()[0]));
        for (int i = 0; i < 100 && override() == null; i++) {
            Thread.sleep(100);
        }
        assertArrayEquals(jar, Files.readAllBytes(((File) override()).toPath()));
        // The override is static, so it is cleared to keep it from reaching later tests.
        Launcher.setOverrideFile(null);
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        // The same version as the running viewer; no question may show within about 2 seconds, and
        // no override may be set.
        Files.write(new File(tmp.getRoot(), "version.txt").toPath(), "1.4".getBytes());
        BaseTask.execute(new UpdateChecker(main));
        assertNull(waitForQuestion(20));
        assertNull(override());
    }
}
