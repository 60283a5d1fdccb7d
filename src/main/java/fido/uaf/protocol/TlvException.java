package fido.uaf.protocol;

/**
 * A checked exception, so callers must handle or declare it.
 */
public class TlvException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construct a TLV exception with specified error message
	 */
	public TlvException(String message) {
		super(message);
	}

}
