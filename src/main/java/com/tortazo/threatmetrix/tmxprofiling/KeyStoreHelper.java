/*
 * Creates key pairs from a caller-given algorithm, provider and alias, and reads KeyInfo about
 * existing private keys to report whether they were generated in the keystore and whether they
 * live in secure hardware. Both key checks go through getKeyInfo, which returns null for every
 * unsupported or failing case, so each caller picks its own default when nothing is known.
 * generateKeyPair returns null on every failure path instead of throwing, and logs the cause at a
 * level that depends on the exception type.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.os.Build;
import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KeyStoreHelper {

    private static final String LOG_TAG = TmxLog.buildTag(KeyStoreHelper.class);

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private KeyStoreHelper() {
    }



    public static KeyPair generateKeyPair(@Nonnull String type, String provider, @Nonnull String tag) {

        KeyPairGenerator generator;
        // If the compatibility check fails, no KeyGenParameterSpec is built; the method logs a
        // warning and returns null before touching any keystore API.
        if (!AndroidCompat.compatHelper.isSupported()) {
            TmxLog.logWarning(LOG_TAG, StringDecoder.decodeString("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3445fbb6),
                    (char) (SplitMix64Random.getSeed() ^ 0x7818507d)));
            return null;
        }
        // KeyChain rejects algorithm names it does not support, so unknown types return null here
        // without being logged.
        if (!KeyChain.isKeyAlgorithmSupported(type)) {
            return null;
        }
        try {
            // getInstance throws NoSuchProviderException for an unknown provider and
            // NoSuchAlgorithmException for an unknown type; the catch blocks below handle both.
            generator = KeyPairGenerator.getInstance(type, provider);
            // The tag becomes the keystore alias, and the key is allowed both to encrypt and to
            // sign.
            KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(tag,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN)
                    .setDigests(StringDecoder.decodeInterned("",
                            (char) (RandomSource.getSeedInt() ^ 0x3416d1cc),
                            (char) (SplitMix64Random.getSeed() ^ 0x78185082),
                            (char) (SplitMix64Random.getSeed() ^ 0x78185079)));
            // Signature paddings are set only when the type matches this one decoded name; every
            // other type keeps the builder with digests alone.
            if (StringDecoder.decodeString("",
                    (char) (RandomSource.getSeedInt() ^ 0x3416d173),
                    (char) (RandomSource.getSeedInt() ^ 0x3416d1a2)).equals(type)) {
                specBuilder = specBuilder.setSignaturePaddings(StringDecoder.decodeString("",
                        (char) (RandomSource.getSeedInt() ^ 0x3416d1cc),
                        (char) (XorShiftRandom.nextInt() ^ 0x3445fbdb)));
            }
            // Bad spec settings surface here as InvalidAlgorithmParameterException, which is
            // logged at info level and leads to the null return.
            generator.initialize(specBuilder.build());
            return generator.generateKeyPair();
        } catch (InvalidAlgorithmParameterException | NoSuchProviderException e) {
            TmxLog.logInfo(LOG_TAG, StringDecoder.decodeInterned("",
                    (char) (RandomSource.getSeedInt() ^ 0x3416d165),
                    (char) (RandomSource.getSeedInt() ^ 0x3416d1d2),
                    (char) (0x78185078 ^ SplitMix64Random.getSeed())),
                    e.toString());
        } catch (NoSuchAlgorithmException e) {
            TmxLog.logUnexpectedError(LOG_TAG, StringDecoder.decodeInterned("",
                    (char) (RingRandom.nextInt() ^ 0x35ca69d5),
                    (char) (XorShiftRandom.nextInt() ^ 0x3445fb43),
                    (char) (0x78185078 ^ SplitMix64Random.getSeed())),
                    e.toString());
        } catch (Throwable t) {
            TmxLog.logDebug(LOG_TAG, StringDecoder.decodeInterned("",
                    (char) (SplitMix64Random.getSeed() ^ 0x7818500d),
                    (char) (RingRandom.nextInt() ^ 0x35ca697c),
                    (char) (0x7818507d ^ SplitMix64Random.getSeed())),
                    t.toString());
        }
        return null;
    }


    // Without key info the key is treated as generated.
    public static boolean isGeneratedKey(@Nullable PrivateKey key, String alias) {
        // The default stays true when getKeyInfo returns null, for example on an SDK below M or a
        // null key.
        boolean returnVal = true;
        KeyInfo keyInfo = getKeyInfo(key, alias);
        if (keyInfo == null) {
            TmxLog.logWarning(LOG_TAG,
                    StringDecoder.decodeInterned("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3445fb7a),
                            (char) (SplitMix64Random.getSeed() ^ 0x78185062),
                            (char) (RandomSource.getSeedInt() ^ 0x3416d1a9)));
        } else if (keyInfo.getOrigin() != KeyProperties.ORIGIN_GENERATED) {
            returnVal = false;
        }

        return returnVal;
    }


    public static boolean isInsideSecureHardware(@Nullable PrivateKey key, String alias) {
        // With no key info the result is false, the opposite default to isGeneratedKey.
        boolean returnVal = false;
        KeyInfo keyInfo = getKeyInfo(key, alias);
        if (keyInfo == null) {
            TmxLog.logWarning(LOG_TAG, StringDecoder.decodeInterned("",
                    (char) (SplitMix64Random.getSeed() ^ 0x78185090),
                    (char) (XorShiftRandom.nextInt() ^ 0x3445fb7a),
                    (char) (XorShiftRandom.nextInt() ^ 0x3445fbde)));
        } else {
            returnVal = keyInfo.isInsideSecureHardware();
            // The boolean result is appended to the decoded message.
            TmxLog.logWarning(LOG_TAG, StringDecoder.decodeString("",
                    (char) (SplitMix64Random.getSeed() ^ 0x781850af),
                    (char) (SplitMix64Random.getSeed() ^ 0x7818507e)) + returnVal);
        }
        return returnVal;
    }


    private static KeyInfo getKeyInfo(@Nullable PrivateKey key, String alias) {

        KeyInfo keyInfo;
        // KeyInfo only exists from API level M, so older devices, an unsupported compatibility
        // helper and a null key all return null without logging.
        if (!AndroidCompat.compatHelper.isSupported() || ((AndroidCompat.versionInfo.deviceVersion.sdkInt < Build.VERSION_CODES.M) || key == null)) {
            return null;
        }
        try {
            // The alias argument is passed as the provider name to KeyFactory, not as a key alias.
            KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), alias);
            // getKeySpec throws InvalidKeySpecException when the factory cannot describe this key
            // as KeyInfo; that case, like every other failure, returns null.
            keyInfo = factory.getKeySpec(key, KeyInfo.class);
        } catch (NoSuchAlgorithmException e) {
            TmxLog.logUnexpectedError(LOG_TAG, StringDecoder.decodeInterned("",
                    (char) (RingRandom.nextInt() ^ 0x35ca6982),
                    (char) (SplitMix64Random.getSeed() ^ 0x7818500f),
                    (char) (RandomSource.getSeedInt() ^ 0x3416d1a9)),
                    e.toString());
            return null;
        } catch (NoSuchProviderException | InvalidKeySpecException e) {
            TmxLog.logInfo(LOG_TAG,
                    StringDecoder.decodeString("",
                            (char) (RingRandom.nextInt() ^ 0x35ca69d0),
                            (char) (SplitMix64Random.getSeed() ^ 0x7818507e)),
                    e.toString());
            return null;
        } catch (Throwable t) {
            TmxLog.logDebug(LOG_TAG, StringDecoder.decodeString("",
                    (char) (RandomSource.getSeedInt() ^ 0x3416d1f5),
                    (char) (SplitMix64Random.getSeed() ^ 0x78185076)),
                    t.toString());
            return null;
        }
        return keyInfo;
    }

}
