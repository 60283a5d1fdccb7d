package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a;

import android.os.Bundle;

import java.nio.charset.StandardCharsets;

/**
 * The configuration the SDK was initialised with, and its licence. A licence is issued and signed
 * by the SDK's vendor for the AAIDs it lists; the vendor's verification key is not part of this
 * tree, so no licence verifies here and no AAID is licensed.
 */
public class SdkConfig {
    public static final String LICENSE_PARAMETER = "com.qualevik.sdk.license";

    private final Bundle parameters;
    private final byte[] license;
    private final boolean verified = false;

    public SdkConfig(Bundle parameters) {
        this.parameters = parameters;
        String text = parameters.getString(LICENSE_PARAMETER, "");
        this.license = text.getBytes(StandardCharsets.UTF_8);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public byte[] getLicense() {
        return license;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isLicensed(String aaid) {
        return verified;
    }
}
