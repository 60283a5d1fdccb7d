package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.tortazo.threatmetrix.probe.ProfilingSettings;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.Signature;

import javax.annotation.Nullable;

/**
 * Signs the strong-id payload with a key pair that KeyStoreHelper makes in the Android key store,
 * when the app hands in no HardwareKeyManager of its own.
 */
public final class HardwareKeySupport {
    private static final String LOG_TAG = TmxLog.buildTag(HardwareKeySupport.class);
    private static final String KEY_STORE = "AndroidKeyStore";

    private HardwareKeySupport() {
    }

    /** Key store keys with KeyGenParameterSpec came with Android M. */
    public static boolean isAvailable(@Nullable ProfilingSettings config) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Nullable
    public static HardwareKeyData createKeyData(Context context, AppFileHelper appFiles, String payload) {
        KeyPair keyPair = KeyStoreHelper.generateKeyPair("EC", KEY_STORE, appFiles.getPackageName());
        if (keyPair == null) {
            return null;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(payload.getBytes(StandardCharsets.UTF_8));
            return new HardwareKeyData(Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP),
                    Base64.encodeToString(signature.sign(), Base64.NO_WRAP),
                    KeyStoreHelper.isInsideSecureHardware(keyPair.getPrivate(), KEY_STORE));
        } catch (GeneralSecurityException e) {
            TmxLog.logWarningThrowable(LOG_TAG, "Cannot sign", e);
            return null;
        }
    }
}
