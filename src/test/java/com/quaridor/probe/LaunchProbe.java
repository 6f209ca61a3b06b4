package com.quaridor.probe;

/** Started by LauncherTest through the Launcher from a jar; reports what it saw. */
public class LaunchProbe {
    public static void main(String[] args) {
        ClassLoader loader = LaunchProbe.class.getClassLoader();
        // Results go into system properties because main returns nothing. String.valueOf records a
        // missing resource as "null", which setProperty would refuse as a null value.
        System.setProperty("launcher.test.resource", String.valueOf(loader.getResource("probe.txt")));
        System.setProperty("launcher.test.loader", loader.getClass().getName());
        System.setProperty("launcher.test.args", String.join(",", args));
    }
}
