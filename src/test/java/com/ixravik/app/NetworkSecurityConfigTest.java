/*
 * Checks that the manifest's network security config for api.example.com trusts the CA certificate
 * shipped as a raw resource and still keeps the system certificate source. The test builds the
 * platform's ApplicationConfig from a ManifestConfigSource, parses the raw file with an X.509
 * CertificateFactory and looks the result up as a trust anchor. The system source can't be shown
 * through a lookup here, so private fields are read through the read helper.
 */
package com.ixravik.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.security.net.config.ApplicationConfig;
import android.security.net.config.ManifestConfigSource;
import android.security.net.config.NetworkSecurityConfig;
import android.security.net.config.SystemCertificateSource;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkSecurityConfigTest {
  @Test
  public void manifestConfigTrustsApiCaBesidesSystemAnchors() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    NetworkSecurityConfig config =
        new ApplicationConfig(new ManifestConfigSource(app)).getConfigForHostname("api.example.com");
    X509Certificate apiCa;
    try (InputStream in = app.getResources().openRawResource(R.raw.ixravik_api_ca)) {
      apiCa = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
    // A non-null result means some certificate source in this hostname's config holds an anchor
    // with the same subject and public key.
    assertNotNull(config.findTrustAnchorBySubjectAndPublicKey(apiCa));
    // Robolectric's system store is empty, so look for the system source among the config's entries.
    List<?> entries = (List<?>) read(config, "mCertificatesEntryRefs");
    // The identity check relies on getInstance returning the same shared object that the config's
    // entries hold.
    assertTrue(entries.stream().anyMatch(entry -> read(entry, "mSource") == SystemCertificateSource.getInstance()));
  }

  /**
   * Reads a field declared directly on the owner's runtime class, so inherited fields are not
   * found, and any reflection failure fails the test as an AssertionError.
   */
  private static Object read(Object owner, String name) {
    try {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
