package crypto;

/**
 * Represents data encrypted with an {@link Encryptor}
 */
public interface EncryptedData
{
	/**
	 * Obtain the {@link EncryptedData}
	 * @return the {@code byte[]} representing the {@link EncryptedData}
	 */
	byte[] getEncryptedData();
}
