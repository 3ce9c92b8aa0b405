package com.telbevo.rms.structs;

/** A caller's in/out length: read before a library call, set from the library's value after. */
public final class Int32Buffer {
  private int value;

  public int get() {
    return value;
  }

  public void set(int value) {
    this.value = value;
  }
}
