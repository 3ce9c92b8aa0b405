package com.telbevo.rms.structs;

/** A NUL-terminated text buffer in native memory that the library writes into. */
public final class NativeStringBuffer extends BaseStruct {
  public final UTF8String buffer = new UTF8String(2048);

  public NativeStringBuffer() {
    setSize(size());
  }
}
