/*
 * Runs the whole helper sequence from the command line. It loads the library, opens a handle and
 * fills a reset CodeT from the four arguments. It then validates and generates the license and
 * decodes the text with both decode calls. The handle is always released at the end.
 */
package com.telbevo.rms;

import com.telbevo.rms.exception.LicenseGenerationException;
import com.telbevo.rms.structs.CodeT;
import com.telbevo.rms.structs.Handle32;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.NativeStringBuffer;

/**
 * The README's example: generates a license for a feature, version, expiry date (YYYY-MM-DD) and
 * number of keys given as arguments, then decodes it back with both decode calls.
 */
public final class Example {

  public static void main(String[] args) throws LicenseGenerationException {
    LSCGENAPIHelper.init("lscgen.properties");
    Handle32 handle = new Handle32();
    // This call sits outside the try, so cleanup runs only for a handle that initialize actually
    // opened.
    LSCGENAPIHelper.VLScgInitialize(handle);
    try {
      CodeT codeT = new CodeT(true);
      // Resetting first lets every member that is not set below keep the library's default.
      LSCGENAPIHelper.VLScgReset(handle, codeT);
      codeT.feature_name.set(args[0]);
      codeT.feature_version.set(args[1]);
      // Expects YYYY-MM-DD, so "2030-12-31" gives 2030, 12 and 31; a missing part or any text that
      // is not a number throws before any native call.
      String[] expiry = args[2].split("-");
      codeT.death_year.set(Integer.parseInt(expiry[0]));
      codeT.death_month.set(Integer.parseInt(expiry[1]));
      codeT.death_day.set(Integer.parseInt(expiry[2]));
      codeT.num_keys[0].set(Long.parseLong(args[3]));
      // A bad member throws here, before anything is generated.
      LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT);

      NativeStringBuffer license = new NativeStringBuffer();
      LSCGENAPIHelper.VLScgGenerateLicense(handle, codeT, license);
      System.out.println("license: " + license.buffer.get());

      NativeStringBuffer text = new NativeStringBuffer();
      Int32Buffer length = new Int32Buffer();
      // The buffer's full size goes in as the capacity, and the decode writes the text's real
      // length back into it.
      length.set(text.size());
      CodeT decoded = new CodeT(true);
      LSCGENAPIHelper.VLScgDecodeLicenseExt(handle, license.buffer.get(), text, length, decoded);
      print("VLScgDecodeLicenseExt", decoded);
      // VLScgDecodeLicense takes a CodeT built with false, unlike the Ext call, and reuses the
      // text buffer as scratch.
      CodeT bound = new CodeT(false);
      LSCGENAPIHelper.VLScgDecodeLicense(handle, license.buffer.get(), text, text.size(), bound);
      print("VLScgDecodeLicense", bound);
    } finally {
      LSCGENAPIHelper.VLScgCleanup(handle);
    }
  }

  private static void print(String call, CodeT codeT) {
    System.out.println(call + ": feature " + codeT.feature_name.get() + " " + codeT.feature_version.get()
        + ", expires " + codeT.death_year.get() + "-" + codeT.death_month.get() + "-" + codeT.death_day.get()
        + ", keys " + codeT.num_keys[0].get());
  }
}
