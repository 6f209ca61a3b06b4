/*
 * Loads classes from its own jar before asking the parent loader. Names in this loader's own
 * package and the platform prefixes go to the parent first, so the launching code shares those
 * classes. Resources are also looked up in the jar first.
 */
package com.quaridor.launcher;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class ChildFirstClassLoader extends JarClassLoader {

    private static String packagePrefix = ChildFirstClassLoader.class.getName();
    
    static {
        // Keeps the package with its trailing dot, giving "com.quaridor.launcher.".
        packagePrefix = packagePrefix.substring(0, packagePrefix.lastIndexOf('.') + 1);
    }
        
    public ChildFirstClassLoader(File jarFile) throws IOException {
        super(jarFile);
    }
    
    public URL getResource(String resource) {
        URL url = findResource(resource);
        if (url == null) {
            url = super.getResource(resource);
        }
        return url;
    }
    
    public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith(packagePrefix) 
         || name.startsWith("java.")
         || name.startsWith("javax.")
         || name.startsWith("com.apple.")
         || name.startsWith("com.sun.")) {
            return super.loadClass(name, resolve);
        }
        // An already-defined class is reused; defining the same name twice in one loader would
        // fail.
        Class clazz = findLoadedClass(name);
        if (clazz == null) {
            try {
                clazz = findClass(name);
            } catch (ClassNotFoundException e) {
                // Names the jar lacks fall back to normal parent-first loading.
                return super.loadClass(name, resolve);
            }
        }
        if (resolve) {
            resolveClass(clazz);
        }
        return clazz;
    }
     
}
