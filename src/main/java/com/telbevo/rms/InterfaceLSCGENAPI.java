/*
 * Declares the native library's entry points as JNA binds them, each returning the library's
 * status. The handle goes by address to VLScgInitialize and VLScgCleanup and by value to the other
 * VLScg calls. Structs travel as Pointer to their bytes, in/out lengths as IntByReference, and
 * PointerByReference receives what the library writes back.
 */
package com.telbevo.rms;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * The functions of the native code-generation library, bound by JNA through unix/LSCGEN32 and
 * win32/LSCGEN32W; each returns the library's status, 0 on success.
 */
public interface InterfaceLSCGENAPI {
  int VLScgInitialize(Pointer handle);

  int VLScgCleanup(Pointer handle);

  int VLScgReset(int handle, Pointer codeT);

  int VLScgValidateCodeT(int handle, Pointer codeT);

  /**
   * The generated license text comes back through result.
   */
  int VLScgGenerateLicense(int handle, Pointer codeT, PointerByReference result);

  int VLScgGetErrorMessage(int handle, Pointer buffer, int size);

  /**
   * license_string_buflen carries the buffer's capacity in and the written length out.
   */
  int VLScgDecodeLicenseExt(int handle, String any_license_string, Pointer license_string,
      IntByReference license_string_buflen, Pointer codeT);

  int VLScgDecodeLicense(int handle, String any_license_string, Pointer license_string,
      int license_string_len, PointerByReference codeT);

  int VLSgeneratePermissionTicket(Pointer pvRequest, Pointer pucPermissionTicket,
      IntByReference pui16PermissionTicketLength);

  /**
   * pulErrorInfoTotalLength receives how many bytes of error information the library wrote.
   */
  int VLSverifyRevocationTicket(Pointer pvOriginalRequest, String pucRevocationTicket,
      long ulRevocationTicketLength, Pointer pvErrorInfo, IntByReference pulErrorInfoTotalLength);

  int VLScgDecodeLicenseRevocationTicket(String license_revocation_ticket_buffer,
      int license_revocation_ticket_buffer_size, String secret_key, int secret_key_length,
      Pointer revocation_ticket);
}
