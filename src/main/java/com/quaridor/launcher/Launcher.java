package com.quaridor.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * A utility class which launches a class from the jar this class was loaded
 * from (or from an override file) in a new ClassLoader.
 */
public class Launcher {

    private static boolean initialized;
    private static GateThread gate;
    
    private static URL jarUrl;
    private static File jarFile;
    private static File overrideFile;

    private Launcher() {
    }

    /**
     * Launches the main method of the given class with the given arguments
     * in a new daemon thread.
     * @param className The class to launch
     * @param args The cmdline args to use
     * @throws Exception If there is a problem finding or launching the class
     */
    public static void launch(String className, String[] args) throws Exception {

        // The first call starts the gate thread and finds the jar. Later calls reuse both.
        if (!initialized) {

            initialized = true;
            gate = new GateThread();

            jarUrl = findJarUrl(Launcher.class);
            // The jar file is null when the launcher is not loaded from a local jar, and then
            // isJarWritable returns false.
            jarFile = toFile(jarUrl);

        }

        final ClassLoader loader = createClassLoader();

        // Loading through the new loader means the class and its dependencies come from the jar or
        // the override file.
        final Method launchMethod = loader.loadClass(className).getMethod("main", String[].class);

        Thread thread = new Thread() {
            public void run() {
                try {
                    setContextClassLoader(loader);
                    // args is wrapped in an Object array so that invoke passes it as the single
                    // String[] parameter.
                    launchMethod.invoke(null, new Object[] { args });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // The daemon thread does not keep the JVM alive. The gate thread does that until shutdown.
        thread.setDaemon(true);
        thread.start();

    }

    private static ClassLoader createClassLoader() throws IOException {
        // A child-first loader is used only when the jar can be replaced. Otherwise classes come
        // from the launcher's own loader.
        if (isJarWritable()) {
            return new ChildFirstClassLoader(overrideFile != null ? overrideFile : jarFile);
        } else {
            return Launcher.class.getClassLoader();
        }
    }

    /**
     * Copies the override file (if any) over the jar and opens the gate.
     * @throws IOException
     */
    public static void shutdown() throws IOException {
        // The override file is copied over the jar once, and only after that is the gate opened to
        // let the JVM exit.
        if (overrideFile != null) {
            copyFile(overrideFile, jarFile);
            overrideFile = null;
        }
        if (gate != null) {
            gate.open();
        }
    }

    /**
     * @return Whether or not the jar this class was loaded from is (over)writable
     */
    public static boolean isJarWritable() {
        return jarFile != null && jarFile.exists() && jarFile.canWrite();
    }

    /**
     * Use the specified file (instead of the jar from which this class was loaded)
     * to find classes.
     */
    public static void setOverrideFile(File overrideFile) {
        Launcher.overrideFile = overrideFile;
    }

    private static URL findJarUrl(Class launcherClass) {
        // A URL that starts with "jar:" is cut after "!/" to get the jar's own URL.
        URL rsrc = launcherClass.getResource("/" + launcherClass.getName().replace('.', '/') + ".class");
        if (rsrc != null) {
            String str = rsrc.toString();
            if (str.startsWith("jar:")) {
                try {
                    return new URL(str.substring(0, str.indexOf("!/") + 2));
                } catch (MalformedURLException e) {
                    // ignore
                }
            }
        }
        return null;
    }
    
    private static File toFile(URL url) {
        if (url != null) {
            String urls = url.toString();
            // Removes the "jar:" prefix and the trailing "!/" to leave the file URL.
            String furls = urls.substring(4, urls.length() - 2);
            if (furls.startsWith("file:")) {
                try {
                    return new File(new URI(furls));
                } catch (URISyntaxException e1) {
                    // ignore
                }
            }
        }
        return null;
    }

    private static void copyFile(File source, File dest) throws IOException {
        // dest is truncated before the source is opened.
        OutputStream os = new FileOutputStream(dest);
        InputStream is = new FileInputStream(source);
        byte[] buffer = new byte[8192];
        while (true) {
            int read = is.read(buffer);
            if (read < 0) {
                break;
            }
            os.write(buffer, 0, read);
        }
        os.close();
        is.close();
    }

}
