package com.telbevo.rms.structs;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import java.nio.ByteOrder;
import javolution.io.Struct;

/**
 * A javolution struct in native byte order whose bytes the native library reads and writes
 * through {@link #toPointer()}.
 */
public abstract class BaseStruct extends Struct {

  @Override
  public ByteOrder byteOrder() {
    return ByteOrder.nativeOrder();
  }

  /** Gives the struct zeroed native memory of its own, size bytes long, and binds it. */
  protected void setSize(int size) {
    Memory memory = new Memory(size);
    memory.clear();
    // The buffer keeps the memory alive for as long as the struct holds it.
    setByteBuffer(memory.getByteBuffer(0, size), 0);
  }

  /** The native address of the struct's bytes in the buffer it is bound to. */
  public Pointer toPointer() {
    return Native.getDirectBufferPointer(getByteBuffer()).share(getByteBufferPosition());
  }
}
