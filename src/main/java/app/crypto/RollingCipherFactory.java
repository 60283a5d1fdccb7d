/*
 * Builds AES-GCM crypters whose key comes from the subclass's createKey(context); param is not
 * used. The returned anonymous AesCrypter overrides only the byte-array encrypt and decrypt, so
 * its inherited string and encode methods also go through GCM. Each encryption draws a new 12-byte
 * IV and places it at the front of the output, and decryption reads it back from the same
 * position.
 */
package app.crypto;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;

/**
 * Abstract implementation for rolling cipher factory
 */
public abstract class RollingCipherFactory implements CipherFactory {

  public static final Logger LOG = LoggerFactory.getLogger(RollingCipherFactory.class);

  /**
   * TAG_BITS of 128 means GCM appends a 16-byte authentication tag to each ciphertext.
   */
  public static final int IV_LENGTH = 12;
  public static final int TAG_BITS = 128;

  /**
   * Creates a new AES-based {@link EventCipher}
   *
   * @return an AES-based {@link AesCrypter} {@inheritDoc}
   */
  @Override
  public EventCipher createCipher(Context context, String param) {
    Key key = createKey(context);

    Cipher encryptCipher = null;
    Cipher decryptCipher = null;
    try {
      encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
      // This init is replaced by one with an explicit random IV on every encrypt call.
      encryptCipher.init(Cipher.ENCRYPT_MODE, key);

      decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");

    } catch (GeneralSecurityException e) {
      // The failure is only logged. If getInstance fails for the encrypt cipher, both ciphers stay
      // null and the AesCrypter constructor throws NullPointerException.
      LOG.log('e', "Failed creating AES Cipher encryption object using rolled key", e, new Object[0]);
    }

    // Each message is sealed under a fresh random IV, which leads its ciphertext
    return new AesCrypter(encryptCipher, decryptCipher) {
      @Override
      public byte[] encrypt(byte[] data) throws CauseRuntimeException {
        if (data == null) {
          return null;
        }
        try {
          byte[] iv = new byte[IV_LENGTH];
          new SecureRandom().nextBytes(iv);
          // Re-initializing on every call gives each message its own IV; the JCE GCM cipher
          // refuses to encrypt twice with the same key and IV.
          encryptCipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
          byte[] sealed = encryptCipher.doFinal(data);
          // The output is the IV followed by the ciphertext and its tag: 5 data bytes give 12 + 5
          // + 16 = 33 bytes.
          byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
          System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
          return result;
        } catch (GeneralSecurityException e) {
          throw new CauseRuntimeException(e);
        }
      }

      @Override
      public byte[] decrypt(byte[] encryptedData) throws CauseRuntimeException {
        if (encryptedData == null) {
          return null;
        }
        try {
          // The first 12 bytes are the IV. doFinal checks the rest, the ciphertext plus tag, and
          // throws AEADBadTagException, a GeneralSecurityException, on mismatch.
          decryptCipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, encryptedData, 0, IV_LENGTH));
          return decryptCipher.doFinal(encryptedData, IV_LENGTH, encryptedData.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
          throw new CauseRuntimeException(e);
        }
      }
    };
  }

  /**
   * {@inheritDoc}
   *
   * @param param no param should be passed
   */
  @Override
  public byte[] getKeyBytes(String param) {
    // Each call returns a new random key, unrelated to the key createKey supplies.
    return generateKey().getEncoded();
  }

  /**
   * @return a new AES {@link SecretKey}
   */
  public SecretKey generateKey() {
    SecureRandom rand = new SecureRandom();
    // 16 random bytes give an AES-128 key.
    byte[] keyBytes = new byte[16];
    rand.nextBytes(keyBytes);
    return new SecretKeySpec(keyBytes, "AES");
  }

  /**
   * derives a key from context
   */
  public abstract SecretKey createKey(Context context);
}
