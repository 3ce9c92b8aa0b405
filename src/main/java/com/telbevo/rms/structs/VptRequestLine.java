package com.telbevo.rms.structs;

/**
 * <p>
 * The {@code VptRequestLine} represents the structure of request line array
 * </p>
 */
public final class VptRequestLine extends BaseStruct {
  char ucOperation;
  String pucVendorDefined;
  /**
   * Each string member is followed by its own length field, for both the vendor data and the
   * license line.
   */
  public final Unsigned32 ulVendorDefinedLength = new Unsigned32();
  String pucLicenseLine = null;
  public final Unsigned32 ulLicenseLineLength = new Unsigned32();

  /** Binds the struct to its own buffer when {@code allocate} is set */
  public VptRequestLine(boolean allocate) {
    if (allocate) {
      setSize(size());
      setByteBuffer(toPointer().getByteBuffer(0, size()), 0);
    }
  }
}
