/*
 * Binds the same interface on Windows using the stdcall convention.
 */
package com.telbevo.rms.win32;

import com.telbevo.rms.InterfaceLSCGENAPI;
import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;

public interface LSCGEN32W extends StdCallLibrary, InterfaceLSCGENAPI {
  /**
   * Reads the same rms.codegen.library.name property as the Unix binding, and every call is
   * synchronized.
   */
  public static final LSCGEN32W INSTANCE = (LSCGEN32W) Native
      .synchronizedLibrary(Native.loadLibrary(
          System.getProperty(
              "rms.codegen.library.name",
              "./lib/win/lscgen32"),
          LSCGEN32W.class));
}
