package crypto;

/**
 * Trivial class to communicate parameters to be used in 
 * encrypting payload
 */
public class EncryptionParams implements EncryptorParams
{
	/**
	 * The no-argument constructor skips all checks, leaving sequence 0 and nonce null.
	 */
	private int sequence;
	private byte[] nonce;

	/**
	 * Default parameterless constructor to create an
	 * empty object to be populated.
	 */
	public EncryptionParams() {
	}

	/**
	 * @return the nonce
	 */
	public byte[] getNonce() {
		return nonce;
	}

	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}
	
	/**
	 * @param sequence 
	 * @param nonce
	 */
	public EncryptionParams(int sequence, byte[] nonce) {
		// Sequence is written as one unsigned byte by EncryptedContent, hence 0-255.
		if(sequence<0 || sequence>255)
			throw new IllegalArgumentException("Illegal sequence value. Valid range: 0-255. Supplied value: "+sequence);

		// Nonce length is also written as one byte, capping it at 255; a null nonce throws
		// NullPointerException here.
		if(nonce.length<8 || nonce.length>255)
			throw new IllegalArgumentException("Illegal nonce length. Valid range: 8-255. Length of supplied nonce: "+nonce.length);
		
		this.sequence = sequence;
		this.nonce = nonce;
	}
}
