package com.telbevo.rms.structs;

/**
 * <p>
 * The {@code VrtVerifyErrorLine} represents the structure of error array
 * </p>
 */
public final class VrtVerifyErrorLine extends BaseStruct {
  public final Unsigned32 ulErrorCode = new Unsigned32();
  char ucOperation;
  public final Unsigned32 ulStatus = new Unsigned32();
  /**
   * The license line is held inline in a 2048-wide buffer, unlike VptRequestLine, where it is a
   * string paired with a length.
   */
  public final UTF8String pucLicenseLine = new UTF8String(2048);
  public final Unsigned32 ulLicenseLineLength = new Unsigned32();
  public final Unsigned32 ulCapacityRevoked = new Unsigned32();
  public final Unsigned32 ulNumberOfLicensesRevoked = new Unsigned32();

  /** Binds the struct to its own buffer when {@code allocate} is set */
  public VrtVerifyErrorLine(boolean allocate) {
    if (allocate) {
      setSize(size());
      setByteBuffer(toPointer().getByteBuffer(0, size()), 0);
    }
  }
}
