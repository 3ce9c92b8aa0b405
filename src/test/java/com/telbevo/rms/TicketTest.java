/*
 * Tests permission and revocation tickets against the library built from the stubs, which is
 * loaded once per class. Each test starts from the same request: lock selector 16, time stamp
 * 1700000000 and request array size 2. Revocation tickets are built in Java with a keyed hash. The
 * tests check that the request's fields show up in a permission ticket, that verification records
 * an error on a mismatch, and that only the right secret decodes a ticket.
 */
package com.telbevo.rms;

import static com.telbevo.rms.Refused.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telbevo.rms.exception.LicenseGenerationException;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.NativeStringBuffer;
import com.telbevo.rms.structs.VLSrevocationTicketInfoT;
import com.telbevo.rms.structs.VptRequest;
import com.telbevo.rms.structs.VrtVerifyErrors;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Permission and revocation tickets through LSCGENAPIHelper and the library built from stubs/. */
public class TicketTest {

  /**
   * A new request is built for each test, so the tests never share state.
   */
  private VptRequest request;

  @BeforeClass
  public static void load() throws LicenseGenerationException {
    LSCGENAPIHelper.init("lscgen.properties");
  }

  @Before
  public void makeRequest() {
    request = new VptRequest(true);
    request.ulLockCodeSelector.set(16);
    request.ulTimeStamp.set(1700000000L);
    request.ulRequestArraySize.set(2);
  }

  /** A revocation ticket as README.md tells a caller to form it. */
  private static String revocationTicket(String secret, long timeStamp) {
    // Fields after the time stamp: feature, version, capacity 10, hard limit 20, counts 3, 4 and
    // 5, locking criteria 6, and the locking info "host 7|east", which itself holds a '|'.
    String text = "RT|16|" + timeStamp + "|Reports|2.1|10|20|3|4|5|6|host 7|east";
    int hash = 0x811c9dc5;
    for (byte b : (secret + text).getBytes(StandardCharsets.UTF_8)) {
      // Each byte of secret plus text is XORed in and then multiplied, wrapping at 32 bits; the
      // text alone carries no secret.
      hash = (hash ^ (b & 0xff)) * 16777619;
    }
    // %08x prints a negative int as its unsigned hex form, so the suffix is always exactly eight
    // lowercase hex digits.
    return text + "|" + String.format("%08x", hash);
  }

  @Test
  public void aPermissionTicketCarriesTheRequest() throws LicenseGenerationException {
    NativeStringBuffer ticket = new NativeStringBuffer();
    Int32Buffer length = new Int32Buffer();
    length.set(ticket.size());
    assertEquals(0, LSCGENAPIHelper.VLSgeneratePermissionTicket(request, ticket, length));
    // The ticket repeats the request's selector, time stamp and array size, then adds eight hex
    // digits.
    assertTrue(ticket.buffer.get().matches("PT\\|16\\|1700000000\\|2\\|[0-9a-f]{8}"));
    assertEquals(ticket.buffer.get().length(), length.get());

    // Eight bytes is too small a capacity, so the call is refused and the length is left at 8.
    length.set(8);
    assertNotEquals(0, refused(() -> LSCGENAPIHelper.VLSgeneratePermissionTicket(request, ticket, length)).getStatus());
    assertEquals(8, length.get());
  }

  @Test
  public void aRevocationTicketIsVerifiedAgainstItsRequest() throws LicenseGenerationException {
    VrtVerifyErrors errors = new VrtVerifyErrors(true);
    Int32Buffer length = new Int32Buffer();
    String matching = revocationTicket("s3cret", 1700000000L);
    // The ticket's time stamp matches the request, so no error is recorded and the reported length
    // is just the struct's size.
    assertEquals(0, LSCGENAPIHelper.VLSverifyRevocationTicket(request, matching, matching.length(), errors, length));
    assertEquals(0, errors.ulNumOfErrors.get());
    assertEquals(errors.size(), length.get());

    String other = revocationTicket("s3cret", 1700000001L);
    // A time stamp off by one still returns 0, but it records one error and the reported length
    // grows by 2068.
    assertEquals(0, LSCGENAPIHelper.VLSverifyRevocationTicket(request, other, other.length(), errors, length));
    assertEquals(1, errors.ulNumOfErrors.get());
    assertEquals(errors.size() + 2068, length.get());

    // A truncated ticket fails outright with a non-zero status instead of being reported as
    // errors.
    assertNotEquals(0, refused(() -> LSCGENAPIHelper.VLSverifyRevocationTicket(request, "RT|16", 5, errors, length)).getStatus());
  }

  @Test
  public void aRevocationTicketDecodesOnlyWithItsSecret() throws LicenseGenerationException {
    String ticket = revocationTicket("s3cret", 1700000000L);
    VLSrevocationTicketInfoT info = new VLSrevocationTicketInfoT();
    // The secret's length, 6, is passed along with the secret.
    assertEquals(0, LSCGENAPIHelper.VLScgDecodeLicenseRevocationTicket(ticket, ticket.length(), "s3cret", 6, info));
    assertEquals(info.size(), info.struct_size.get());
    assertEquals(1700000000, info.time_stamp.get());
    assertEquals("Reports", info.feature_name.get());
    assertEquals("2.1", info.feature_version.get());
    assertEquals(10, info.capacity.get());
    assertEquals(20, info.base_license_hard_limit.get());
    assertEquals(3, info.number_licenses_revoked.get());
    assertEquals(4, info.total_number_licenses_revoked.get());
    assertEquals(5, info.capacity_revoked.get());
    assertEquals(6, info.server_locking_criteria.get());
    // The locking info keeps its inner '|' because it takes everything between the criteria and
    // the hash.
    assertEquals("host 7|east", info.server_locking_info.get());

    // The hash was made with "s3cret", so the secret "other" is refused.
    assertNotEquals(0, refused(() -> LSCGENAPIHelper.VLScgDecodeLicenseRevocationTicket(ticket, ticket.length(), "other", 5, info)).getStatus());
  }
}
