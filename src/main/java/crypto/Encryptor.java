package crypto;

/**
 * An encryptor represents a particular protocol/algorithm to use for encrypting
 * data. It does not necessarily need to be implemented using a public key. Although
 * it may be desirable to have this abstract interface to permit a number of different
 * types of 2-way encryption such as public key.
 * <p>
 * Most implementation classes will not be thread-safe and consumers should not
 * allow it to be used by more than one thread.
 */
public interface Encryptor
{
	/**
	 * Perform the encryption and return an {@link EncryptedData} containing the
	 * encrypted data
	 * @param data
	 * @return the encrypted data
	 */
	EncryptedData encrypt(byte[] data);
	
	/**
	 * Supply the parameters used for encryption
	 * @param params
	 */
	void init(EncryptorParams params);
	
	/**
	 * Obtain the id of the encryptor. This is not necessarily translatable to an
	 * instance. It simply allows an receiver to determine which algorithm was used
	 * if multiple algorithms are supported.
	 * @return the id
	 */
	String getId();
}
