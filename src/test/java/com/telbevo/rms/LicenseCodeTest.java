/*
 * Tests the library built from the stubs end to end through LSCGENAPIHelper. The library is loaded
 * once per class. Each test gets a fresh handle and a CodeT that is reset and then filled with a
 * known license, from 1 Jan 2026 to 31 Dec 2030 with five keys. The tests check validation, the
 * error message kept on the handle, generation, both decode calls and the refusal of closed
 * handles, changed text and null arguments. After each test the handle is cleaned up unless the
 * test has already closed it.
 */
package com.telbevo.rms;

import static com.telbevo.rms.Refused.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telbevo.rms.exception.LicenseGenerationException;
import com.telbevo.rms.structs.CodeT;
import com.telbevo.rms.structs.Handle32;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.NativeStringBuffer;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Init, handles and license codes through LSCGENAPIHelper and the library built from stubs/. */
public class LicenseCodeTest {

  private Handle32 handle;
  private CodeT codeT;

  /**
   * Loads the library once per class; a second init in the same JVM is refused.
   */
  @BeforeClass
  public static void load() throws LicenseGenerationException {
    LSCGENAPIHelper.init("lscgen.properties");
  }

  @Before
  public void open() throws LicenseGenerationException {
    handle = new Handle32();
    assertEquals(0, LSCGENAPIHelper.VLScgInitialize(handle));
    codeT = new CodeT(true);
    // Resetting before setting the members keeps the rest at the library's defaults.
    LSCGENAPIHelper.VLScgReset(handle, codeT);
    codeT.feature_name.set("Reports");
    codeT.feature_version.set("2.1");
    codeT.birth_day.set(1);
    codeT.birth_month.set(1);
    codeT.birth_year.set(2026);
    codeT.death_day.set(31);
    codeT.death_month.set(12);
    codeT.death_year.set(2030);
    codeT.num_keys[0].set(5);
    // A '|' is accepted in vendor_info and survives the round trip, while feature_name refuses it.
    codeT.vendor_info.set("site 7 | east");
  }

  @After
  public void close() throws LicenseGenerationException {
    // Null means the test has already closed the handle itself.
    if (handle != null) {
      LSCGENAPIHelper.VLScgCleanup(handle);
    }
  }

  @Test
  public void aSecondInitIsRefused() {
    assertTrue(refused(() -> LSCGENAPIHelper.init("lscgen.properties")).getMessage().contains("already loaded"));
  }

  @Test
  public void aClosedHandleIsRefused() throws LicenseGenerationException {
    Handle32 closed = handle;
    // Clearing the field keeps the teardown from cleaning the same handle again.
    handle = null;
    assertEquals(0, LSCGENAPIHelper.VLScgCleanup(closed));
    assertNotEquals(0, refused(() -> LSCGENAPIHelper.VLScgReset(closed, codeT)).getStatus());
    // Once a handle is cleaned up, reset and a second cleanup both fail with a non-zero status.
    assertNotEquals(0, refused(() -> LSCGENAPIHelper.VLScgCleanup(closed)).getStatus());
  }

  @Test
  public void resetSetsTheDefaults() throws LicenseGenerationException {
    // Reset overwrites what open set: feature_name "Reports" becomes empty, death_year 2030
    // becomes 0 and num_keys[0] goes from 5 to 1.
    LSCGENAPIHelper.VLScgReset(handle, codeT);
    assertEquals("", codeT.feature_name.get());
    assertEquals(0, codeT.death_year.get());
    assertEquals(1, codeT.num_keys[0].get());
  }

  @Test
  public void validateRefusesBadMembersWithTheHandlesMessage() throws LicenseGenerationException {
    assertEquals(0, LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT));

    codeT.feature_name.set("");
    LicenseGenerationException e = refused(() -> LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT));
    assertNotEquals(0, e.getStatus());
    assertTrue(e.getMessage().startsWith("feature_name is empty"));
    NativeStringBuffer message = new NativeStringBuffer();
    // The message of the last failure stays on the handle; 1024 is within the 2048-character
    // buffer.
    assertEquals(0, LSCGENAPIHelper.VLScgGetErrorMessage(handle, message, 1024));
    assertEquals("feature_name is empty", message.buffer.get());

    codeT.feature_name.set("Reports 2|x");
    assertTrue(refused(() -> LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT)).getMessage().startsWith("feature_name holds '|'"));
    codeT.feature_name.set("Reports");
    assertEquals(0, LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT));
    // 29 Feb 2030 is refused as no real date, 29 Feb 2028 is accepted as a leap day, and 29 Feb
    // 2024 falls before the birth date of 1 Jan 2026.
    codeT.death_day.set(29);
    codeT.death_month.set(2);
    assertTrue(refused(() -> LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT)).getMessage().contains("no real date"));
    codeT.death_year.set(2028);
    assertEquals(0, LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT));
    codeT.death_year.set(2024);
    assertTrue(refused(() -> LSCGENAPIHelper.VLScgValidateCodeT(handle, codeT)).getMessage().contains("before the birth date"));
  }

  @Test
  public void aGeneratedLicenseDecodesBackWithBothCalls() throws LicenseGenerationException {
    NativeStringBuffer license = new NativeStringBuffer();
    assertEquals(0, LSCGENAPIHelper.VLScgGenerateLicense(handle, codeT, license));
    String text = license.buffer.get();

    NativeStringBuffer copy = new NativeStringBuffer();
    Int32Buffer length = new Int32Buffer();
    // The capacity goes in and the decode overwrites it with the text's length.
    length.set(copy.size());
    CodeT decoded = new CodeT(true);
    assertEquals(0, LSCGENAPIHelper.VLScgDecodeLicenseExt(handle, text, copy, length, decoded));
    assertEquals(text, copy.buffer.get());
    assertEquals(text.length(), length.get());
    assertSameLicense(decoded);

    CodeT bound = new CodeT(false);
    // Here the capacity is passed by value, so nothing is written back.
    assertEquals(0, LSCGENAPIHelper.VLScgDecodeLicense(handle, text, copy, copy.size(), bound));
    assertSameLicense(bound);
    // vendor_info was set and plain_vendor_info was not, and the decode keeps them apart.
    assertEquals("", bound.plain_vendor_info.get());
  }

  private void assertSameLicense(CodeT decoded) {
    assertEquals("Reports", decoded.feature_name.get());
    assertEquals("2.1", decoded.feature_version.get());
    assertEquals(2026, decoded.birth_year.get());
    assertEquals(31, decoded.death_day.get());
    assertEquals(12, decoded.death_month.get());
    assertEquals(2030, decoded.death_year.get());
    assertEquals(5, decoded.num_keys[0].get());
    assertEquals("site 7 | east", decoded.vendor_info.get());
    // num_servers is never set in open, but the decoded license must still hold 0.
    assertEquals(0, decoded.num_servers.get());
  }

  @Test
  public void aLicenseChangedByHandIsRefused() throws LicenseGenerationException {
    NativeStringBuffer license = new NativeStringBuffer();
    LSCGENAPIHelper.VLScgGenerateLicense(handle, codeT, license);
    // Turns the five keys into six; the decode must fail and leave feature_name as open set it.
    String changed = license.buffer.get().replace("|5|", "|6|");
    NativeStringBuffer copy = new NativeStringBuffer();
    assertNotEquals(0, refused(() -> LSCGENAPIHelper.VLScgDecodeLicense(handle, changed, copy, copy.size(), codeT)).getStatus());
    assertEquals("Reports", codeT.feature_name.get());
  }

  @Test
  public void aNullArgumentGivesMinusOne() {
    // A null output is refused with -1 rather than a library status.
    assertEquals(-1, refused(() -> LSCGENAPIHelper.VLScgGenerateLicense(handle, codeT, null)).getStatus());
  }
}
