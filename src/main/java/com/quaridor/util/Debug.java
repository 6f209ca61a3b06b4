/*
 * Detects the platform once, when the class loads: Mac from the mrj.version property, Windows from
 * os.name, Quartz and Web Start by reflection, and debug mode from a boolean system property.
 * getProperty turns any error into null, and setProperty does nothing under Web Start.
 */
package com.quaridor.util;

/**
 * Environment detection and guarded system property access.
 */
public class Debug {
    public static final boolean enabled;
    private static final boolean WEB_START = detectWebStart();
    private static final boolean WINDOWS;
    private static final boolean MAC = getProperty("mrj.version") != null;
    private static final boolean MAC_QUARTZ;

    static {
        String os = getProperty("os.name");
        WINDOWS = os != null && os.toLowerCase().indexOf("windows") >= 0;
        // Static fields and this block initialize in textual order, so MAC, which is declared
        // above, is already set here; moving its declaration below the block would leave it false
        // at this point.
        MAC_QUARTZ = MAC && detectQuartz();
        enabled = getBooleanProperty("tonic.debug");
    }

    private static boolean detectWebStart() {
        try {
            // Loaded by reflection, so the code compiles and runs without the JNLP library; any
            // failure means not Web Start.
            Class<?> ssc = Class.forName("javax.jnlp.ServiceManager");
            // Outside Web Start the API answers null, or no service names at all.
            String[] names = (String[]) ssc.getMethod("getServiceNames", (Class[]) null).invoke(null, (Object[]) null);
            return names != null && names.length > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean detectQuartz() {
        try {
            Class<?> runtimeOptionsClass = Class.forName("apple.awt.RuntimeOptions");
            return runtimeOptionsClass.getField("Renderer").get(runtimeOptionsClass.newInstance())
                    .equals(runtimeOptionsClass.getField("Quartz").get(null));
        } catch (Throwable e) {
            // Any failure, such as the class being absent, counts as Quartz, and that turns custom
            // composites off.
            return true;
        }
    }

    private Debug() {
    }

    public static boolean isMac() {
        return MAC;
    }

    public static boolean isMacQuartz() {
        return MAC_QUARTZ;
    }

    /**
     * Custom composites are not supported by the Quartz renderer.
     */
    public static boolean useCustomComposite() {
        return !MAC_QUARTZ;
    }

    public static boolean isWindows() {
        return WINDOWS;
    }

    public static boolean isWebStart() {
        return WEB_START;
    }

    public static String getProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void setProperty(String key, String value) {
        if (!isWebStart()) System.setProperty(key, value);
    }

    public static boolean getBooleanProperty(String key) {
        String val = getProperty(key);
        // Only a case-insensitive "true" yields true; a missing value or any other value gives
        // false.
        return val != null ? val.equalsIgnoreCase("true") : false;
    }
}
