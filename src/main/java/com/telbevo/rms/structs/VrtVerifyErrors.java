package com.telbevo.rms.structs;

/**
 * <p>
 * The {@code VrtVerifyErrors} represents the errors container for returning VRT
 * error codes
 * </p>
 */
public final class VrtVerifyErrors extends Reference {
  /**
   * This extends Reference rather than BaseStruct, yet binds its buffer the same way when allocate
   * is set.
   */
  public final Unsigned32 ulNumOfErrors = new Unsigned32();
  public final Reference32<VrtVerifyErrorLine> pvRequestArray = new Reference32<VrtVerifyErrorLine>();

  /** Binds the struct to its own buffer when {@code allocate} is set */
  public VrtVerifyErrors(boolean allocate) {
    if (allocate) {
      setSize(size());
      setByteBuffer(toPointer().getByteBuffer(0, size()), 0);
    }
  }

}
