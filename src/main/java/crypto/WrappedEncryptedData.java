package crypto;

/**
 * Represents data encrypted by an {@link Encryptor} in which the payload was
 * encrypted with a session key and in turn the session key was encrypted by
 * a participating party, such as a public key.
 */
public class WrappedEncryptedData extends BaseEncryptedData
{
	/**
	 * The IV the cipher actually used, which a receiver needs together with the session key to
	 * decrypt.
	 */
	private byte[] iv;
	/**
	 * Session key encrypted under another party's key; only that party can recover it and then the
	 * payload.
	 */
	private byte[] wrappedSessionKey;

	/**
	 * @param encryptedData - payload encrypted with session key
	 * @param iv - initialization vector used to encrypt payload with session key
	 * @param wrappedSessionKey - session key wrapped with some other key
	 */
	public WrappedEncryptedData(byte[] encryptedData, byte[] iv, byte[] wrappedSessionKey) {
		super(encryptedData);
		this.iv = iv;
		this.wrappedSessionKey = wrappedSessionKey;
	}

	/**
	 * Obtain the session key initialization vector
	 * @return the session key initialization vector
	 */
	public byte[] getIv() {
		return iv;
	}

	/**
	 * Obtain the wrapped session key
	 * @return the session key
	 * @see WrappedEncryptedData#WrappedEncryptedData(byte[], byte[], byte[])
	 */
	public byte[] getWrappedSessionKey() {
		return wrappedSessionKey;
	}
}
