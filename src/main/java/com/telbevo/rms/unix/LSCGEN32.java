/*
 * Binds the code-generation interface to a native library through JNA with the default calling
 * convention.
 */
package com.telbevo.rms.unix;

import com.telbevo.rms.InterfaceLSCGENAPI;
import com.sun.jna.Library;
import com.sun.jna.Native;

public interface LSCGEN32 extends InterfaceLSCGENAPI, Library {
  /**
   * synchronizedLibrary lets only one call run at a time.
   */
  public static final LSCGEN32 INSTANCE = (LSCGEN32) Native
      .synchronizedLibrary(Native
          .loadLibrary(
              System.getProperty("rms.codegen.library.name",
                  "./lib/lscgen32"), LSCGEN32.class));
}
