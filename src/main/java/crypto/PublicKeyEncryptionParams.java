package crypto;

import java.security.PublicKey;

/**
 * Trivial class to carry parameter needed for public key encryption
 */
public class PublicKeyEncryptionParams extends EncryptionParams
{
	private byte[] iv;
	private PublicKey publicKey;

	/**
	 * @return the iv
	 */
	public byte[] getIv() {
		return iv;
	}

	/**
	 * @return the publicKey
	 */
	public PublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * @param iv the iv to set
	 */
	public void setIv(byte[] iv) {
		// A null iv lets the encryptor use a random one instead.
		this.iv = iv;
	}

	/**
	 * Constructor
	 * @param sequence - sequence value
	 * @param nonce - nonce to encrypt with payload
	 * @param publicKey - publickey used to encrypt
	 */
	public PublicKeyEncryptionParams(int sequence, byte[] nonce, PublicKey publicKey) {
		super(sequence, nonce);
		this.publicKey = publicKey;
	}

	/**
	 * Skips the parent's checks, so nonce stays null and CdemEncryptor encrypts the data without
	 * nonce and sequence framing.
	 */
	public PublicKeyEncryptionParams(PublicKey publicKey) {
		this.publicKey = publicKey;
	}
}
