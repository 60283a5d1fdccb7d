/*
 * Process-wide singleton holding the cipher settings and device capability flags that the
 * factories read. initialize must run before the factories: it initializes the library, reads
 * settings from the Bundle, initializes Prefs, probes AndroidKeyStore for a hardware-backed EC key
 * and attestation support, marks itself initialized, then runs Bootstrap. reset deletes key and
 * data files from internal storage and removes two Prefs entries.
 */
package app.crypto.core;

import android.content.Context;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.ECGenParameterSpec;
import java.util.UUID;

import app.vendor.sdk.crypto.internal.ApiLevel;
import app.vendor.sdk.crypto.internal.LibraryInit;
import app.vendor.sdk.crypto.internal.Prefs;
import app.vendor.sdk.crypto.migration.Bootstrap;

public class CryptoManager {

    /**
     * Public, static and not final, so an assignment anywhere changes the fallback used by
     * loadSettings and the algorithm that CryptoFactory passes to KeyProvider.
     */
    public static String DEFAULT_CIPHER_ALGORITHM = "AES";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CryptoManager instance = new CryptoManager();

    private String cipherAlgorithm;
    private boolean initialized;
    private boolean hardwareOsKeysSupported;
    private boolean cipherKeyCached;


    /**
     * These defaults stand when initialize receives a null Bundle.
     */
    private CryptoManager() {
        cipherKeyCached = true;
        cipherAlgorithm = CryptoManager.DEFAULT_CIPHER_ALGORITHM;
    }

    /**
     * With a non-null Bundle, each missing key falls back to its default. A second initialize call
     * therefore resets any setting that the new Bundle leaves out.
     */
    private void loadSettings(Bundle params) {
        if(params == null) {
            return;
        }
        cipherAlgorithm = params.getString("cipherAlgorithm", CryptoManager.DEFAULT_CIPHER_ALGORITHM);
        cipherKeyCached = params.getBoolean("cipherKeyCached", true);
    }

    public static CryptoManager getInstance() {
        return instance;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }

    /**
     * initialized is set before Bootstrap.run, so isInitialized() already reports true while
     * Bootstrap executes. Calling initialize again re-reads the settings and repeats the hardware
     * probe.
     */
    public void initialize(Context context, Bundle params) {
        LibraryInit.init();
        loadSettings(params);
        Prefs.init(context);
        hardwareOsKeysSupported = probeHardwareKeys();
        initialized = true;
        Bootstrap.run(context);
    }

    public boolean isCipherKeyCached() {
        return cipherKeyCached;
    }

    /** Keys in an external crypto framework (TEE): none is linked into this app. */
    public boolean isExtCryptoSupported() {
        return false;
    }

    public boolean isHardwareOsKeysSupported() {
        return hardwareOsKeysSupported;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Walks the app's internal file list, deleting names ending in ".public" or ".private" and
     * three fixed data files. The initialized flag and capability flags are left unchanged.
     */
    public void reset(Context context) throws Exception {
        String[] files = context.fileList();
        for(String file : files) {
            if(file.endsWith(".public") || file.endsWith(".private")) {
                context.deleteFile(file);
            }
            if(file.equals("s1.dat") || file.equals("s2.dat") || file.equals("s3.dat")) {
                context.deleteFile(file);
            }
        }
        Prefs.getInstance().remove("daon.cipher.2");
        Prefs.getInstance().remove("revocation.check.time");
    }

    /**
     * Set to true only by probeHardwareKeys, and only when a key was generated with an attestation
     * challenge.
     */
    private boolean keyAttestationSupported;

    public boolean isKeyAttestationSupported() {
        return keyAttestationSupported;
    }

    /*
     * Attempt to generate a key in the hardware backed keystore.
     */
    private boolean probeHardwareKeys() {
        // On API levels without hardware key support, the probe is skipped and false is returned.
        if(!ApiLevel.supportsHardwareKeys()) {
            return false;
        }
        try {
            // A random alias keeps the probe key apart from any real entry. It is deleted once the
            // check is done.
            String keyName = UUID.randomUUID().toString();
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setUserAuthenticationRequired(false);
            // Only request attestation where the platform supports it
            if(ApiLevel.supportsAttestation()) {
                // Set a dummy attestation challenge.
                builder.setAttestationChallenge(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
            }
            kpg.initialize(builder.build());
            KeyPair keyPair = null;
            try {
                // Generate an EC key pair.
                keyPair = kpg.generateKeyPair();
                // The key was generated with an attestation challenge.
                if(ApiLevel.supportsAttestation()) {
                    keyAttestationSupported = true;
                }
            } catch(Exception e) {
                // If an exception was raised and the device could not support attestation, rethrow
                if(!ApiLevel.supportsAttestation()) {
                    // Below attestation support the challenge was never set, so a retry would
                    // repeat the same spec and the error is passed on instead.
                    throw e;
                }
                // Try again without the challenge.
                builder.setAttestationChallenge(null);
                // A fresh generator is initialized from the challenge-free spec. A failure here
                // propagates to the outer catch, and the probe then returns false.
                try {
                    // Generate a new EC key pair.
                    kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
                    kpg.initialize(builder.build());
                    keyPair = kpg.generateKeyPair();
                } catch(Exception e2) {
                    // Rethrow if the exception persists
                    throw e2;
                }
            }
            // Find out whether the private key is inside secure hardware.
            KeyFactory factory = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            // The KeyInfo spec from the AndroidKeyStore factory reports whether the private key
            // lives in secure hardware.
            KeyInfo keyInfo = factory.getKeySpec(keyPair.getPrivate(), KeyInfo.class);
            boolean hardwareOS = keyInfo.isInsideSecureHardware();
            Log.d("CryptoSdk", "Asym key in hardware: " + hardwareOS);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Removes the probe key so that it does not remain in the keystore.
            keyStore.deleteEntry(keyName);

            return hardwareOS;
        } catch(Exception e) {
            // Probing failed; treat hardware keys as unsupported.
        }
        // Reached when any step throws, so hardware keys are reported as unsupported.
        return false;
    }

}
