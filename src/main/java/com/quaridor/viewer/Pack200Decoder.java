/*
 * Unpacks Pack200-compressed archives into jar files through reflection, so the class loads even
 * where java.util.jar.Pack200 is absent. The static block looks up the factory and unpack methods
 * once. isAvailable reports whether that worked, and unpack may only be called when it did.
 */
package com.quaridor.viewer;

import com.quaridor.util.Assert;
import com.quaridor.util.WrappedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.jar.JarOutputStream;

class Pack200Decoder {
  private static Method newUnpackerMethod;
  private static Method unpackMethod;
  private static boolean available;

  static {
    try {
      Class pack200Class = Class.forName("java.util.jar.Pack200");
      newUnpackerMethod = pack200Class.getMethod("newUnpacker", null);

      Class unpackerClass = Class.forName("java.util.jar.Pack200$Unpacker");
      unpackMethod = unpackerClass.getMethod("unpack", new Class[] { File.class, JarOutputStream.class });

      // Any lookup or invoke failure leaves available at its default of false. Calling the factory
      // once here also checks that it really returns an unpacker.
      available = newUnpackerMethod.invoke(null, null) != null;
    } catch (Exception e) {
    }
  }

  public static boolean isAvailable() {
    return available;
  }

  public static File unpack(File inJar, File outJar) throws IOException {
    Assert.assertTrue(isAvailable());
    try {
      if (outJar == null) {
        // With no target given, the output goes to a new temp file, which is returned to the
        // caller.
        outJar = File.createTempFile("unpack", null);
      }
      Object unpacker = newUnpackerMethod.invoke(null, null);
      JarOutputStream out = new JarOutputStream(new FileOutputStream(outJar));
      try {
        unpackMethod.invoke(unpacker, new Object[] { inJar, out });
      } finally {
        out.close();
      }
      return outJar;
    } catch (IllegalAccessException e) {
      throw new WrappedException(e);
    } catch (InvocationTargetException e) {
      throw new WrappedException(e);
    }
  }
}
