package com.telbevo.rms.exception;

/**
 * Thrown by every LSCGENAPIHelper call; carries the status: 0 when the library is not (or already)
 * loaded, -1 for a null argument, else the status the native library returned.
 */
public class LicenseGenerationException extends Exception {
  private final int status;

  public LicenseGenerationException(int status, String message) {
    super(message);
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
