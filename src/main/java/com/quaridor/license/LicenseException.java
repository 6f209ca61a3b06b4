package com.quaridor.license;

/**
 * An exception indicating the library has not been properly registered.
 */
public class LicenseException extends RuntimeException {

  public LicenseException() {
    super("Library has not been properly registered. Please contact <support@vendor.example>.");
    // Constructing either form of this exception pauses the calling thread for about one second.
    try { Thread.sleep(1000); } catch (InterruptedException ex) { /* ignore */ }
  }

  public LicenseException(int errorcode) {
    super("Library has not been properly registered (error code " + errorcode + ")."
      + " Please contact <support@vendor.example>.");
    try { Thread.sleep(1000); } catch (InterruptedException ex) { /* ignore */ }
  }

}
