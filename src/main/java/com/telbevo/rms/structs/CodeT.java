/*
 * Holds one license definition as a fixed native record: feature name and version, birth and death
 * dates, key counts and limits, server and client locking data, and trial, grace, overdraft and
 * commuter settings. Every member is a final field built by its initializer, so the set of fields
 * and their array lengths never change after construction. The boolean constructor optionally
 * sizes the struct from those fields and binds it to a byte buffer.
 */
package com.telbevo.rms.structs;

/**
 * <p>
 * The {@code CodeT} represents the maintained structure, contains all essential
 * license data: version, feature, number licenses, expiration date etc.
 * </p>
 */
public final class CodeT extends BaseStruct {
  public final Signed32 code_type = new Signed32();
  public final Signed32 additive = new Signed32();
  public final Signed32 client_server_lock_mode = new Signed32();
  public final Signed32 holding_crit = new Signed32();
  public final Signed32 sharing_crit = new Signed32();
  /**
   * Eleven entries here and in server_locking_crit2, the same length as the string arrays
   * server_lock_info1 and server_lock_info2.
   */
  public final Signed32[] server_locking_crit1 = array(new Signed32[11]);
  public final Signed32[] server_locking_crit2 = array(new Signed32[11]);
  /**
   * Seven entries, the same length as nl_client_lock_info and keys_per_node.
   */
  public final Signed32[] client_locking_crit = array(new Signed32[7]);
  public final Signed32 standalone_flag = new Signed32();
  public final Signed32 out_lic_type = new Signed32();
  public final Signed32 clock_tamper_flag = new Signed32();
  public final UTF8String feature_name = new UTF8String(513);
  public final UTF8String feature_version = new UTF8String(513);
  /**
   * The birth and death dates are each split into separate day, month and year fields.
   */
  public final Signed32 birth_day = new Signed32();
  public final Signed32 birth_month = new Signed32();
  public final Signed32 birth_year = new Signed32();
  public final Signed32 death_day = new Signed32();
  public final Signed32 death_month = new Signed32();
  public final Signed32 death_year = new Signed32();
  public final Signed32 num_servers = new Signed32();
  public final UTF8String[] server_lock_info1 = array(new UTF8String[11], 17);
  public final UTF8String[] server_lock_info2 = array(new UTF8String[11], 17);
  public final Signed32 num_nl_clients = new Signed32();
  public final UTF8String[] nl_client_lock_info = array(new UTF8String[7], 17);
  /**
   * A flat array of 9*7 = 63 entries rather than a nested array.
   */
  public final Unsigned32[] num_keys = array(new Unsigned32[9*7]);
  public final Unsigned32 soft_limit = new Unsigned32();
  public final Unsigned32[] keys_per_node = array(new Unsigned32[7]);
  public final Signed32 num_subnets = new Signed32();
  /**
   * Seven strings, each constructed with 41 rather than the 17 used by the other string arrays
   * here.
   */
  public final UTF8String[] site_lic_info = array(new UTF8String[7], 41);
  public final Unsigned32 share_limit = new Unsigned32();
  /**
   * Lifetime and hold time each pair a Signed32 units field with an Unsigned32 amount.
   */
  public final Signed32 key_life_units = new Signed32();
  public final Unsigned32 key_lifetime = new Unsigned32();
  public final Signed32 key_hold_units = new Signed32();
  public final Unsigned32 key_holdtime = new Unsigned32();
  public final Signed32 num_secrets = new Signed32();
  public final UTF8String[] secrets = array(new UTF8String[7], 17);
  public final UTF8String vendor_info = new UTF8String(512);
  public final Signed32 licType = new Signed32();
  public final Signed32 trialDaysCount = new Signed32();
  public final Signed32 use_auth_code = new Signed32();
  public final Signed32 numeric_type = new Signed32();
  public final Signed32 conversion_time = new Signed32();
  public final Signed32 isRedundant = new Signed32();
  public final Signed32 majority_rule = new Signed32();
  public final Signed32 isCommuter = new Signed32();
  public final Signed32 commuter_max_checkout_days = new Signed32();
  public final Signed32 log_encrypt_level = new Signed32();
  public final Signed32 elan_key_flag = new Signed32();
  public final Signed32 vendor_code = new Signed32();
  public final Signed32 version_num = new Signed32();
  public final Signed32 licensing_crit = new Signed32();
  public final Unsigned32 meter_value = new Unsigned32();
  public final Signed32 num_features = new Signed32();
  public final Signed32 key_type = new Signed32();
  public final Signed32 capacity_flag = new Signed32();
  public final Signed32 capacity_units = new Signed32();
  public final Unsigned32 capacity = new Unsigned32();
  public final Signed32 grace_period_flag = new Signed32();
  public final Signed32 grace_period_calendar_days = new Signed32();
  public final Signed32 grace_period_elapsed_hours = new Signed32();
  public final Signed32 overdraft_flag = new Signed32();
  public final Signed32 overdraft_hours = new Signed32();
  public final Signed32 overdraft_users = new Signed32();
  public final Signed32 overdraft_users_isPercent = new Signed32();
  public final Signed32 local_request_lockcrit_flag = new Signed32();
  public final Signed32 local_request_lockcrit_required = new Signed32();
  public final Signed32 local_request_lockcrit_float = new Signed32();
  public final Signed32 local_request_lockcrit_min_num = new Signed32();
  public final Signed32 trial_elapsed_hours = new Signed32();
  public final Signed32 trial_execution_count = new Signed32();
  /**
   * Constructed with 512 like vendor_info, while feature_name and feature_version use 513.
   */
  public final UTF8String plain_vendor_info = new UTF8String(512);

  /** Binds the struct to its own buffer when {@code allocate} is set */
  public CodeT(boolean allocate) {
    // Field initializers run before this body, so size() already sees every member declared above;
    // with allocate false this constructor sets no size or buffer.
    if (allocate) {
      setSize(size());
      // The buffer is taken from offset 0 with length size() and bound at offset 0.
      setByteBuffer(toPointer().getByteBuffer(0, size()), 0);
    }
  }

}
