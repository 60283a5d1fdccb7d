package crypto.cdem;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import crypto.AlgorithmConstants;
import crypto.Encryptor;
import crypto.EncryptedContent;
import crypto.EncryptedData;
import crypto.EncryptorParams;
import crypto.PublicKeyEncryptionParams;
import crypto.WrappedEncryptedData;

/**
 * CDEM implementation of {@link Encryptor}
 */
public class CdemEncryptor implements Encryptor
{
	private PublicKeyEncryptionParams params;

	private SecureRandom random;
	private byte[] wrappedKey;
	/**
	 * Generated once per recipient public key and reused for every encrypt call until params with
	 * another public key are set.
	 */
	private SecretKey sessionKey;

	/**
	 * Initialize the encryptor. Must be called before encryption takes place.
	 * @param params - parameters used for encryption
	 */
	public void setParams(PublicKeyEncryptionParams params) {
		// Must be set before encrypt; otherwise encrypt throws NullPointerException on params.
		// Another recipient gets a new session key, wrapped for it; the same one keeps the key.
		if (this.params == null || params == null || !params.getPublicKey().equals(this.params.getPublicKey())) {
			this.sessionKey = null;
			this.wrappedKey = null;
		}
		this.params = params;
	}

	protected SecretKey getSessionKey() {
		if (sessionKey==null) {
			KeyGenerator keyGenerator;
			try {
				keyGenerator = KeyGenerator.getInstance("AES");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException("AES algorithm not supported.", e);
			}
			// 256-bit AES key drawn from this instance's SecureRandom.
			keyGenerator.init(256, getRandom());
			sessionKey = keyGenerator.generateKey();
		}
		return sessionKey;
	}

	@Override
	public EncryptedData encrypt(byte[] data) {
		// wrap data in Cdem format (if we send it). If not sending nonce, skip this step.
		byte[] content = params.getNonce()!=null?new EncryptedContent(data, params).getEncoded():data;

		// Must run before encryptData, which reads the sessionKey field, not this local.
		SecretKey sessionKey = getSessionKey();
		// With a null iv the cipher picks a random one; result.iv holds whichever was used.
		EncryptionResult result = encryptData(content, params.getIv());
		byte[] wrappedKey = wrapSessionKey(sessionKey, params.getPublicKey());

		EncryptedData encryptedData = new WrappedEncryptedData(result.data, result.iv, wrappedKey);
		return encryptedData;
	}
	
	@Override
	public void init(EncryptorParams encParams) {
		// Only PublicKeyEncryptionParams is accepted; a null argument throws NullPointerException
		// from getClass.
		if(!(encParams instanceof PublicKeyEncryptionParams))
			throw new IllegalArgumentException("params illegal type. Expected: "+PublicKeyEncryptionParams.class.getName()+". Received: "+encParams.getClass().getName());
		setParams((PublicKeyEncryptionParams)encParams);
	}

	protected SecureRandom getRandom() {
		if (random == null) {
			random = new SecureRandom();
		}
		return random;
	}

	protected byte[] wrapSessionKey(SecretKey sessionKey, PublicKey publicKey)
	{
		// Wrapped once per recipient and cached; later calls return the cached bytes until params
		// with another public key are set.
		if (wrappedKey == null) {
			Cipher cipher;
			try {
				// RSA with PKCS#1 padding wraps the AES key so only the private key holder can
				// unwrap it.
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.WRAP_MODE, publicKey, getRandom());
				wrappedKey = cipher.wrap(sessionKey);
			} catch (Exception e) {
				// Converted to unchecked because encrypt declares no checked exceptions.
				throw new RuntimeException("Failed to wrap session key", e);
			}
		}
		return wrappedKey;
	}

	protected EncryptionResult encryptData(byte[] content, byte[] iv) {
		EncryptionResult result;
		Cipher cipher;
		byte[] data;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

			if(iv==null)
				cipher.init(Cipher.ENCRYPT_MODE, sessionKey, getRandom());
			else
				cipher.init(Cipher.ENCRYPT_MODE, sessionKey,
						new IvParameterSpec(iv));
			data = cipher.doFinal(content);
		} catch (Exception e) {
			throw new RuntimeException("Failed to encrypt data", e);
		}
		result = new EncryptionResult();
		result.data = data;
		// The IV actually used, including one generated randomly during init.
		result.iv = cipher.getIV();
		return result;
	}

	@Override
	public String getId() {
		return AlgorithmConstants.CDEM_1;
	}

	protected class EncryptionResult
	{
		public byte[] data;
		public byte[] iv;

		protected EncryptionResult() {
		}
	}	
}
