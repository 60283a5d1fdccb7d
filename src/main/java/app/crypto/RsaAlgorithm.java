/*
 * Builds RSA ciphers from a Base64 key string and wraps them in AesCrypter. The text is decoded,
 * read as X.509 for a public key or PKCS#8 for a private key, and turned into a Key by the RSA
 * KeyFactory; initCipher then creates an RSA/ECB cipher with the configured padding. A public-key
 * instance yields an encrypting cipher only, a private-key instance both an encrypting and a
 * decrypting one. getKeyBytes reuses the same loading path to return the key's encoded form.
 */
package app.crypto;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;

public class RsaAlgorithm implements CipherFactory {
    public static final String RSA_TRANSFORM_FORMAT = "RSA/ECB/%s";
    /**
     * Applied only with OAEP padding: SHA-1 digest, MGF1 with SHA-1, and the default empty label.
     */
    public static final OAEPParameterSpec OAEP_SPEC = new OAEPParameterSpec("SHA-1", "MGF1",
                    MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
    public static final Logger LOGGER = LoggerFactory.getLogger(RsaAlgorithm.class);

    // padding
    public static final String OAEP_PADDING = "OAEPPadding";
    public static final String PKCS1_PADDING = "PKCS1Padding";

    public final boolean publicKey;
    /**
     * Inserted into RSA_TRANSFORM_FORMAT; initCipher accepts only OAEP_PADDING or PKCS1_PADDING
     * and throws for anything else.
     */
    public final String padding;


    // params
    // boolean algorithm type specifies whether the algorithm is running with the public
    // key or not

    public RsaAlgorithm(boolean isPublicKey, String padding) {
        this.publicKey = isPublicKey;
        this.padding = padding;
    }

    @Override
    public EventCipher createCipher(Context context, final String keyPayload) {
        try {
            // retrieve the right key
            final Key key = loadKey(keyPayload, publicKey);
            EventCipher cipher = null;
            // forge the encryption pipe
            if(publicKey) {
                // with the public key only an encrypter is built
                final Cipher encrypter = initCipher(Cipher.ENCRYPT_MODE, key, padding);
                // The decrypter slot is null, so this cipher can only encrypt.
                cipher = new AesCrypter(encrypter, null);
            } else {
                final Cipher encrypter = initCipher(Cipher.ENCRYPT_MODE, key, padding);
                // Both ciphers share the same private key, one per mode.
                final Cipher decrypter = initCipher(Cipher.DECRYPT_MODE, key, padding);
                cipher = new AesCrypter(encrypter, decrypter);
            }

            return cipher;
        } catch(NoSuchAlgorithmException exc) {
            // Only loadKey throws these checked exceptions; failures in initCipher already arrive
            // as the unchecked CauseRuntimeException and pass through unchanged.
            LOGGER.log('e', "Exception %s when trying to generate public RSA key", exc.getMessage());
        } catch(InvalidKeySpecException exc2) {
            LOGGER.log('e', "Exception %s when trying to generate public RSA key", exc2.getMessage());
        }

        // Reached only after one of the catches has logged, since the try returns otherwise.
        throw new CauseRuntimeException("Could not init encryption keys");
    }

    @Override
    public byte[] getKeyBytes(String key) {
        try {
            // Parsing goes through loadKey, so a key that createCipher would reject fails here as
            // well, wrapped in CauseRuntimeException.
            return loadKey(key, publicKey).getEncoded();
        } catch (GeneralSecurityException e) {
            LOGGER.log('e', "Could not initialize key type %s",
                    publicKey? "PUBLIC" : "PRIVATE");
            throw new CauseRuntimeException(e);
        }
    }

    public static Key loadKey(String keyPayload, boolean publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        final byte [] payload = Base64.decode(keyPayload, Base64.DEFAULT);
        final EncodedKeySpec keySpec = toKeySpec(payload, publicKey);
        final KeyFactory rsaFactory = KeyFactory.getInstance("RSA");

        // The same flag picks both the spec type in toKeySpec and the factory method here, so the
        // two always match.
        return publicKey ? rsaFactory.generatePublic(keySpec) : rsaFactory.generatePrivate(keySpec);
    }

    public static Cipher initCipher(int cipherMode, Key key, String padding) {
        try {
            // For example PKCS1Padding gives RSA/ECB/PKCS1Padding.
            final String transformScheme = String.format(RSA_TRANSFORM_FORMAT, padding);
            final Cipher cipher = Cipher.getInstance(transformScheme);

            if(OAEP_PADDING.equals(padding)) {
                // OAEP is initialized with OAEP_SPEC rather than provider defaults, fixing SHA-1
                // for both the digest and MGF1.
                cipher.init(cipherMode, key, OAEP_SPEC);
            } else if (PKCS1_PADDING.equals(padding)) {
                cipher.init(cipherMode, key);
            } else {
                // raise exception
                throw new CauseRuntimeException(String.format("Unknown padding scheme %s", padding));
            }

            return cipher;
        } catch(GeneralSecurityException exc) {
            // The unknown-padding exception is unchecked and not a GeneralSecurityException, so it
            // skips this handler and propagates as thrown.
            LOGGER.log('e', "Failed creating Cipher encryption object %s", exc.getMessage());
            throw new CauseRuntimeException(exc);
        }
    }

    public static EncodedKeySpec toKeySpec(final byte [] payload, boolean publicKey) {
        return publicKey ? new X509EncodedKeySpec(payload) : new PKCS8EncodedKeySpec(payload);
    }
}
