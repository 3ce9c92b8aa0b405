package com.telbevo.rms;

import static org.junit.Assert.fail;

import com.telbevo.rms.exception.LicenseGenerationException;

/** Runs a helper call that must be refused and gives back the exception it threw. */
final class Refused {

  interface Call {
    void run() throws LicenseGenerationException;
  }

  static LicenseGenerationException refused(Call call) {
    try {
      call.run();
    } catch (LicenseGenerationException e) {
      return e;
    }
    fail("not refused");
    return null;
  }
}
