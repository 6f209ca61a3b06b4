/*
 * Defines classes and serves resources directly from one jar file, which stays open for the
 * loader's whole life. findClass maps a class name to an entry path, reads the whole entry into
 * memory and defines it. findResource returns a jar: URL under the jar's root, but only for
 * entries that exist.
 */
package com.quaridor.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class JarClassLoader extends ClassLoader {

    private JarFile jarFile;
    private URL baseUrl;
 
    public JarClassLoader(File jarFile) throws IOException {
        this.jarFile = new JarFile(jarFile);
        // The root URL has the form jar:file:/dir/app.jar!/, so resolving "a/b.txt" against it
        // points inside the jar.
        baseUrl = new URL("jar:" + jarFile.toURI().toString() + "!/");
    }
    
    protected Class findClass(String name) throws ClassNotFoundException {
        byte[] data = readClassBytes(name);
        return defineClass(name, data, 0, data.length);
    }
    
    protected URL findResource(String resource) {
        if (jarFile.getJarEntry(resource) == null) {
            return null;
        }
        try {
            return new URL(baseUrl, resource);
        } catch (MalformedURLException e) {
            return null;
        }
    }
    
    private byte[] readClassBytes(String name) throws ClassNotFoundException {
        try {
            // A name such as com.x.Foo becomes the entry path com/x/Foo.class.
            JarEntry entry = jarFile.getJarEntry(name.replace('.', '/') + ".class");
            if (entry == null) {
                throw new ClassNotFoundException(name);
            }
            long length = entry.getSize();
            // The zip header may give no size, and then the byte array could not be sized.
            if (length == -1) {
                throw new ClassFormatError(name + " has unknown size");
            }
            byte[] bytes = new byte[(int) length];
            InputStream is = jarFile.getInputStream(entry);
            // The loop repeats because a single read may return fewer bytes than requested.
            for (int o = 0; o < length; o += is.read(bytes, o, (int) (length - o))) {
            }
            return bytes;
        } catch (IOException e) {
            // I/O failures are reported as ClassFormatError, keeping only the message.
            throw new ClassFormatError(e.getMessage());
        }
    }

}
