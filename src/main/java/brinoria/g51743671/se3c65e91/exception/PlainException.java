package brinoria.g51743671.se3c65e91.exception;

/**
 * Plain exception that preserves only message.
 */
public class PlainException extends Exception {

	/**
	 * Fixed, so serialized instances stay compatible when the class changes.
	 */
	public static final long serialVersionUID = 1L;

	public PlainException() {
	}

	public PlainException(String message) {
		super(message);
	}
}
