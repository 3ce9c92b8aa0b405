package com.telbevo.rms.structs;

/** The library's handle; VLScgInitialize writes it into the struct's own memory. */
public final class Handle32 extends BaseStruct {
  public final Signed32 handle = new Signed32();

  public Handle32() {
    setSize(size());
  }
}
