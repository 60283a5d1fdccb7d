package crypto;

/**
 * Base class for {@link EncryptedData}
 */
public abstract class BaseEncryptedData implements EncryptedData
{
	/**
	 * Stored as supplied, not copied; changes to the caller's array show through.
	 */
	private byte[] encryptedData;

	/**
	 * @param encryptedData the encrypted payload
	 */
	BaseEncryptedData(byte[] encryptedData) {
		this.encryptedData = encryptedData;
	}

	@Override
	public byte[] getEncryptedData() {
		return encryptedData;
	}
}
