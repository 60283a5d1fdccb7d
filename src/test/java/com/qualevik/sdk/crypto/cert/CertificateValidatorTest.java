package com.qualevik.sdk.crypto.cert;

import static org.junit.Assert.fail;

import android.os.Bundle;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateValidatorTest {

    private static final byte[] CA = Base64.decode(
            "MIIBVjCB/aADAgECAgEBMAoGCCqGSM49BAMCMBIxEDAOBgNVBAMMB1Rlc3QgQ0Ew" +
            "IBcNMDAwMTAxMDAwMDAwWhgPMjEwMDAxMDEwMDAwMDBaMBIxEDAOBgNVBAMMB1Rl" +
            "c3QgQ0EwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQ8wBZEhk6BiwvFhU27Y9sy" +
            "osdh0xB+XeE19h70Szpu2VgT+v5ny2Ljm5pTUKra47qUlVquqZE2hTy1kJC4IwqF" +
            "o0IwQDAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBBjAdBgNVHQ4EFgQU" +
            "uvQTZ9lRUotUeFQWCZumQ8Xld0wwCgYIKoZIzj0EAwIDSAAwRQIgH2OTmJAMyBY0" +
            "SnQGbgMUv/+Z+mzzQVtfwG/UKtesF1MCIQCLij/mjg0PZ4E/3hhXfb6v26Ae3VA9" +
            "keK+RqXOd97ssQ==", Base64.DEFAULT);

    private static final byte[] LEAF = Base64.decode(
            "MIIBZDCCAQqgAwIBAgIBAjAKBggqhkjOPQQDAjASMRAwDgYDVQQDDAdUZXN0IENB" +
            "MCAXDTAwMDEwMTAwMDAwMFoYDzIxMDAwMTAxMDAwMDAwWjAUMRIwEAYDVQQDDAlU" +
            "ZXN0IExlYWYwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAT+VYmUgSFPcP3m/60X" +
            "k+lLRFej+gnK4N2Cqk57zJa8lKWMDkr4MFDUUSyUSbSiaP5W6ktPPXWeRuFLRXEG" +
            "oFXeo00wSzAJBgNVHRMEAjAAMB0GA1UdDgQWBBTZxOAwffSQqT88EjltB1Wv9r8r" +
            "LTAfBgNVHSMEGDAWgBS69BNn2VFSi1R4VBYJm6ZDxeV3TDAKBggqhkjOPQQDAgNI" +
            "ADBFAiEAxJLhnXqlrzc9yQetU1YQ4beeoyCO9A0RjhY0ye8i3SECIEcmh+/h0m/l" +
            "zpCTD7+3ZKu8/rW9M95BAyDldCMBrvkL", Base64.DEFAULT);

    @Test
    public void failedRevocationCheckIsRunAgainOnTheNextValidation() throws Exception {
        CertValidationParamsSetter setter = new CertValidationParamsSetter();
        setter.setContext(RuntimeEnvironment.getApplication());
        CertificateValidator validator = new CertificateValidator();
        validator.setCertValidationParamsSetter(setter);
        Bundle config = new Bundle();
        config.putString("com.qualevik.sdk.revocation.check", "CRL");

        // The leaf names no CRL, so its revocation status cannot be confirmed, now or a moment later.
        for (int attempt = 1; attempt <= 2; attempt++) {
            try {
                validator.validateCertificateChain(new byte[][] {LEAF, CA}, new byte[][] {CA}, config);
                fail("Chain accepted on attempt " + attempt + " without a revocation check");
            } catch (java.security.cert.CertPathBuilderException | java.security.cert.CertPathValidatorException expected) {
            }
        }
    }
}
