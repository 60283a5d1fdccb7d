package crypto;

public class EncryptedContent implements Encodable {
	private byte[] content;
	private EncryptionParams encryptionParams;

	public EncryptedContent(byte[] content, EncryptionParams encryptionParams) {
		this.content = content;
		this.encryptionParams = encryptionParams;
	}

	/**
	 * Will parse raw content read from a saved and encoded location.
	 * The parameter content should be created using a previous call to getEncoded
	 * from an instance of this object.
	 * @param content - raw content to parse into local variables
	 */
	public EncryptedContent(byte[] content) {
		int x = 0;

		// Layout is [nonceLen][nonce][sequence][content]; an 8-byte nonce, sequence 3 and 100
		// content bytes give 1+8+1+100 = 110 bytes.
		int nonceLen = content[x++] & 0xFF;
		byte[] nonce = new byte[nonceLen];
		System.arraycopy(content, x, nonce, 0, nonceLen);
		x += nonceLen;

		int sequence = content[x++] & 0xFF;

		// Everything after the sequence byte is content; no content length is stored.
		int contentLength = content.length-x;
		this.content = new byte[contentLength];
		System.arraycopy(content, x, this.content, 0, contentLength);
		// Re-runs the range checks, so a nonce shorter than 8 bytes throws
		// IllegalArgumentException.
		encryptionParams = new EncryptionParams(sequence, nonce);
	}

	/**
	 * Obtain the wrapped encryption content
	 * @return the content
	 */
	public byte[] getContent() {
		return content;
	}


	/**
	 * Payload will be constructed in the following manner:
	 * <ol>
	 * <li>length of nonce followed by nonce</li>
	 * <li>sequence</li>
	 * <li>wrapped encrypted content</li>
	 * </ol>
	 */
	@Override
	public byte[] getEncoded() {
		// One byte each for nonce length and sequence; EncryptionParams limits both to 255.
		byte[] result = new byte[1+encryptionParams.getNonce().length+1+content.length];

		int x = 0;
		result[x++] = ((byte)encryptionParams.getNonce().length);
		System.arraycopy(encryptionParams.getNonce(), 0, result, x, result[x-1] & 0xFF);
		// Advance past the nonce using the length byte just written.
		x += result[x-1] & 0xFF;
		result[x++] = ((byte)(encryptionParams.getSequence() & 0x000000FF));
		System.arraycopy(content, 0, result, x, content.length);
		return result;
	}

	/**
	 * @return the encryptionParams
	 */
	public EncryptionParams getEncryptionParams() {
		return encryptionParams;
	}
}
