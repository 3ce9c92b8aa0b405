package com.telbevo.rms.structs;

/**
 * <p>
 * The {@code VptRequest} represents a license transaction request
 * </p>
 */
public final class VptRequest extends BaseStruct {
  String pucTransactionId = null;
  public final Unsigned32 ulLockCodeSelector = new Unsigned32();
  String pucLockInfo = null;
  public final Unsigned32 ulTimeStamp = new Unsigned32();
  public final Unsigned32 ulRequestArraySize = new Unsigned32();
  public final Reference32<VptRequestLine> pvRequestArray = new Reference32<VptRequestLine>();

  /** Binds the struct to its own buffer when {@code allocate} is set */
  public VptRequest(boolean allocate) {
    // A buffer of size() bytes from the struct's own pointer is bound only when allocate is set.
    if (allocate) {
      setSize(size());
      setByteBuffer(toPointer().getByteBuffer(0, size()), 0);
    }
  }

}
