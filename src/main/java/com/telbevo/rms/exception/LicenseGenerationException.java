package com.telbevo.rms.exception;

/**
 * Thrown by every LSCGENAPIHelper call; carries the status: 0 for init's errors and for a call
 * before init, -1 for a null argument, else the status the native library returned.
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
