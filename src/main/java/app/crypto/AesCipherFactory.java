package app.crypto;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;

/**
 * {@link CipherFactory} for deriving {@link EventCipher}s that implement AES encryption
 */
public class AesCipherFactory implements CipherFactory {

  public static final Logger LOG = LoggerFactory.getLogger(AesCipherFactory.class);

  public final boolean decryptEnabled;

  /**
   * Creates a factory of AES encryption {@link EventCipher}s.
   *
   * @param decryptEnabled boolean determining whether created cipher's will support both encryption and decryption
   */
  public AesCipherFactory(boolean decryptEnabled) {
    this.decryptEnabled = decryptEnabled;
  }

  /**
   * Creates a new AES-based {@link EventCipher}
   *
   * @param context referenced according to relevant {@link CipherFactory} implementation {@inheritDoc}
   * @param param represents a Base64 encoded string of key
   * @return an AES-based {@link AesCrypter} based on the factory's configuration {@inheritDoc}
   */
  @Override
  public EventCipher createCipher(Context context, String param) {
    Cipher encryptCipher;
    Cipher decryptCipher = null;
    try {
      SecretKey key = decodeKey(param);
      encryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
      encryptCipher.init(Cipher.ENCRYPT_MODE, key);

      if (decryptEnabled) {
        decryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
      }

    } catch (GeneralSecurityException e) {
      LOG.log('e', "Failed creating AES Cipher encryption object using key", e, new Object[0]);
      throw new CauseRuntimeException(e);
    }

    return new AesCrypter(encryptCipher, decryptCipher);
  }

  public final SecretKey decodeKey(String encodedKey) {
    byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
    return new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
  }

  @Override
  public byte[] getKeyBytes(String param) {
    return decodeKey(param).getEncoded();
  }
}
