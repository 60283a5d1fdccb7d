package crypto;

/**
 * Implementations yield bytes that can be saved and later parsed back.
 */
public interface Encodable {
	/**
	 * Obtain the encoded value
	 * @return the encoded value
	 */
	public byte[] getEncoded();
}
