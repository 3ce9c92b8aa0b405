/*
 * Describes one revocation ticket as a fixed native record: feature name and version, capacity and
 * license counts revoked, and server locking data.
 */
package com.telbevo.rms.structs;

/**
 * <p>
 * The {@code  VLSrevocationTicketInfoT} represents the container for building revocation
 * ticket info.
 * </p>
 */
public final class VLSrevocationTicketInfoT extends BaseStruct {
  public final Signed32 struct_size = new Signed32();
  public final Signed32 time_stamp = new Signed32();
  public final UTF8String feature_name = new UTF8String(64);
  public final UTF8String feature_version = new UTF8String(64);
  public final Signed32 capacity = new Signed32();
  public final Signed32 base_license_hard_limit = new Signed32();
  public final Signed32 number_licenses_revoked = new Signed32();
  public final Signed32 total_number_licenses_revoked = new Signed32();
  public final Signed32 capacity_revoked = new Signed32();
  public final Signed32 server_locking_criteria = new Signed32();
  public final UTF8String server_locking_info = new UTF8String(250);

  /** Default ctor */
  public VLSrevocationTicketInfoT() {
    // There is no allocate flag, so every instance runs the sizing and binding steps over all
    // eleven fields.
    setSize(size());
    setByteBuffer(toPointer().getByteBuffer(0, size()), 0);
  }

}
