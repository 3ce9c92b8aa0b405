/*
 * Checks the init guards without loading any library. Each bad configuration path, Properties or
 * stream is refused with an exact message. A helper call made before any successful init is
 * refused with status 0. Both tests rely on no init ever succeeding in this JVM.
 */
package com.telbevo.rms;

import static com.telbevo.rms.Refused.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbevo.rms.exception.LicenseGenerationException;
import com.telbevo.rms.structs.Handle32;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The init guards that need no library; nothing is loaded in this class's JVM. */
public class InitGuardsTest {

  /**
   * Gives each test a fresh folder that JUnit deletes afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void badConfigurationsAreRefusedWithTheirMessage() throws Exception {
    assertEquals("Configuration file no/such.properties not found.",
        refused(() -> LSCGENAPIHelper.init("no/such.properties")).getMessage());
    // An empty Properties object lacks the library key altogether, while the stream below has the
    // key with an empty value.
    assertEquals("Property key missing in configuration file.",
        refused(() -> LSCGENAPIHelper.init(new Properties())).getMessage());
    assertEquals("Property value missing for rms.codegen.library.name in configuration file.",
        refused(() -> LSCGENAPIHelper.init(new ByteArrayInputStream("rms.codegen.library.name=".getBytes()))).getMessage());

    // The file exists and names a library path that does not, so init reads it and then fails on
    // the library check.
    File absent = folder.newFile("absent.properties");
    try (FileWriter writer = new FileWriter(absent)) {
      writer.write("rms.codegen.library.name=lib/absent\n");
    }
    assertEquals("License Libary is not present at the path set in configuration file.",
        refused(() -> LSCGENAPIHelper.init(absent)).getMessage());
  }

  @Test
  public void callsBeforeInitAreRefusedWithCodeZero() {
    // No initialize is attempted on the handle because the call is refused before reaching the
    // library.
    LicenseGenerationException e = refused(() -> LSCGENAPIHelper.VLScgInitialize(new Handle32()));
    assertEquals(0, e.getStatus());
    assertTrue(e.getMessage().contains("not initialized"));
  }
}
