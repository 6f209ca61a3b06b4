/*
 * Builds a jar holding the launcher classes, a probe class and a one-byte resource, then loads the
 * launcher from that jar alone and starts the probe through it with two arguments. The launched
 * code is expected to report through system properties, which the test polls before checking them.
 * Finally it gives the launcher a replacement file, shuts it down and expects the jar's bytes to
 * be replaced.
 */
package com.quaridor.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import com.quaridor.probe.LaunchProbe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the class's bytecode as a resource through the class's own loader, at its binary name
     * with dots turned into slashes, so nested and anonymous classes must be passed in by their
     * own names.
     */
    private static void add(JarOutputStream jar, Class c) throws Exception {
        String name = c.getName().replace('.', '/') + ".class";
        jar.putNextEntry(new JarEntry(name));
        try (InputStream in = c.getClassLoader().getResourceAsStream(name)) {
            jar.write(in.readAllBytes());
        }
    }

    @Test
    public void launchesFromJarAndReplacesJarAtShutdown() throws Exception {
        File jar = tmp.newFile("app.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (Class c : new Class[] { Launcher.class,
                    GateThread.class, JarClassLoader.class, ChildFirstClassLoader.class, LaunchProbe.class }) {
                add(out, c);
            }
            // The anonymous class is a separate class file, and the jar-only loader has no other
            // place to find it.
            add(out, Class.forName("com.quaridor.launcher.Launcher$1"));
            out.putNextEntry(new JarEntry("probe.txt"));
            out.write('x');
        }
        // The Launcher finds its own jar, so it is loaded from the jar alone.
        ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ClassLoader.getPlatformClassLoader());
        Class launcher = loader.loadClass(Launcher.class.getName());
        // A different Class object shows the launcher was defined from the jar, not from the test
        // class path.
        assertNotSame(Launcher.class, launcher);

        Method launch = launcher.getMethod("launch", String.class, String[].class);
        launch.invoke(null, LaunchProbe.class.getName(), new String[] { "a", "b" });
        // Launch can return before the probe has run, so this waits at most 50 x 100 ms = 5 s for
        // the args property.
        for (int i = 0; i < 50 && System.getProperty("launcher.test.args") == null; i++) {
            Thread.sleep(100);
        }
        assertTrue((Boolean) launcher.getMethod("isJarWritable").invoke(null));
        assertEquals(ChildFirstClassLoader.class.getName(), System.getProperty("launcher.test.loader"));
        assertEquals("a,b", System.getProperty("launcher.test.args"));
        assertTrue(System.getProperty("launcher.test.resource").startsWith("jar:file:"));

        File update = tmp.newFile("update.jar");
        Files.write(update.toPath(), new byte[] { 1, 2, 3 });
        launcher.getMethod("setOverrideFile", File.class).invoke(null, update);
        launcher.getMethod("shutdown").invoke(null);
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(jar.toPath()));
    }
}
