package app.crypto;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Abstract implementation for rolling cipher factory
 */
public abstract class RollingCipherFactory implements CipherFactory {

  public static final Logger LOG = LoggerFactory.getLogger(RollingCipherFactory.class);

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
      encryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
      encryptCipher.init(Cipher.ENCRYPT_MODE, key);

      decryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
      decryptCipher.init(Cipher.DECRYPT_MODE, key);

    } catch (GeneralSecurityException e) {
      LOG.log('e', "Failed creating AES Cipher encryption object using rolled key", e, new Object[0]);
    }

    return new AesCrypter(encryptCipher, decryptCipher);
  }

  /**
   * {@inheritDoc}
   *
   * @param param no param should be passed
   */
  @Override
  public byte[] getKeyBytes(String param) {
    return generateKey().getEncoded();
  }

  /**
   * @return a new AES {@link SecretKey}
   */
  public SecretKey generateKey() {
    SecureRandom rand = new SecureRandom();
    byte[] keyBytes = new byte[16];
    rand.nextBytes(keyBytes);
    return new SecretKeySpec(keyBytes, "AES");
  }

  /**
   * derives a key from context
   */
  public abstract SecretKey createKey(Context context);
}
