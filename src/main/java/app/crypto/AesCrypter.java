/*
 * Wraps a pair of JCE Cipher objects to encrypt and decrypt byte arrays and strings, with
 * single-line Base64 as the text form of ciphertext. The string methods and encode delegate to the
 * byte-array encrypt and decrypt, so a subclass that overrides those two also changes every string
 * path. Either cipher may be null but not both, and null input otherwise yields null rather than
 * an exception.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;

/**
 * AES Crypter implementation of {@link EventCipher}
 */
public class AesCrypter implements EventCipher {

  public static final Logger LOG = LoggerFactory.getLogger(AesCrypter.class);

  public static final Charset UTF8 = Charset.forName("UTF-8");

  public final Cipher encryptCipher;
  public final Cipher decryptCipher;

  /**
   * Creates a new AES crypter with given ciphers.
   * Ciphers can be set to null if the capability of either encryption/decryption is not required.
   *
   * @param encryptCipher the cipher to be used for encryption
   * @param decryptCipher the cipher to be used for decryption
   */
  public AesCrypter(Cipher encryptCipher, Cipher decryptCipher) {
    // Only the case where both are null is rejected, so a crypter with just one cipher can be
    // built.
    if (encryptCipher == null && decryptCipher == null) {
      throw new NullPointerException("Cipher encryption expected at least an encryption cipher");
    }

    this.encryptCipher = encryptCipher;
    this.decryptCipher = decryptCipher;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String encrypt(String data) throws CauseRuntimeException {
    if (data == null) {
      return null;
    }

    String resultStr;
    // Encrypts the UTF-8 bytes, then Base64-encodes with NO_WRAP so the result has no line breaks.
    byte[] result = encrypt(data.getBytes(UTF8));

    try {
      resultStr = Base64.encodeToString(result, Base64.NO_WRAP);
    } catch (RuntimeException e) {
      throw new CauseRuntimeException(e);
    }

    LOG.log('d', "data encrypted and encoded to base 64. successfully new block : %d", resultStr.length());

    return resultStr;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String decrypt(String encodedEncryptedData) throws CauseRuntimeException {
    // This check comes before the null-input check, so a crypter without a decrypt cipher throws
    // even for null input.
    if (decryptCipher == null) {
      throw new CauseRuntimeException("Can't decrypt, missing private key");
    }
    if (encodedEncryptedData == null) {
      return null;
    }

    byte[] encryptedData;
    try {
      // Uses the same NO_WRAP flag as the encoders; malformed Base64 makes Base64.decode throw
      // IllegalArgumentException, which is rewrapped here as CauseRuntimeException.
      encryptedData = Base64.decode(encodedEncryptedData, Base64.NO_WRAP);
    } catch (RuntimeException e) {
      throw new CauseRuntimeException(e);
    }

    byte[] result = decrypt(encryptedData);
    if (result != null) {
      String resultStr = new String(result);
      LOG.log('d', "Data decrypted. successfully data size %d", resultStr.length());
      return resultStr;
    }
    LOG.log('d', "Failed decrypting data");
    return null;
  }

  @Override
  public byte[] decode(String identity) throws CauseRuntimeException {
    if (identity == null) {
      return null;
    }

    // Returns raw ciphertext of the identity's bytes in the platform default charset, with no
    // Base64 step.
    return encrypt(identity.getBytes());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public byte[] encrypt(byte[] data) throws CauseRuntimeException {
    if (data == null) {
      return null;
    }
    LOG.log('d', "About to encrypt %d bytes", data.length);
    byte[] result;
    try {
      // doFinal returns the cipher to its initialized state, so the same instance serves every
      // later call.
      result = encryptCipher.doFinal(data);
      if (LOG.isDebugEnabled()) {
        LOG.log('d', "Size before encryption %d; size after encryption %d", data.length, result.length);
      }
    } catch (IllegalBlockSizeException | BadPaddingException e) {
      LOG.log('e', "failed encrypting %d bytes", data.length);
      throw new CauseRuntimeException(e);
    }

    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public byte[] decrypt(byte[] encryptedData) throws CauseRuntimeException {
    if (decryptCipher == null) {
      throw new CauseRuntimeException("Can't decrypt, missing private key");
    }
    if (encryptedData == null) {
      return null;
    }
    LOG.log('d', "About to decrypt %d bytes", encryptedData.length);
    try {
      // A wrong key or corrupted input shows up as BadPaddingException or
      // IllegalBlockSizeException, rethrown as CauseRuntimeException after logging.
      return decryptCipher.doFinal(encryptedData);
    } catch (IllegalBlockSizeException | BadPaddingException e) {
      LOG.log('e', "failed decrypting %d bytes", encryptedData.length);
      throw new CauseRuntimeException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String encode(byte[] data) throws CauseRuntimeException {
    if (data == null) {
      return null;
    }

    // Same steps as encrypt(String) but starting from bytes: with AES/ECB/PKCS5 padding, 5 input
    // bytes become 16 cipher bytes and then 24 Base64 characters.
    byte[] result = encrypt(data);
    String resultStr;

    try {
      resultStr = Base64.encodeToString(result, Base64.NO_WRAP);
    } catch (RuntimeException e) {
      throw new CauseRuntimeException(e);
    }

    LOG.log('d', "data encrypted and encoded to base 64. successfully new block : %d", resultStr.length());

    return resultStr;
  }
}
