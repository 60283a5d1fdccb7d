package brinoria.g51743671.se3c65e91.exception;

/**
 * Wrapper for RuntimeException that uses cause message.
 */
public class CauseRuntimeException extends RuntimeException {

	public CauseRuntimeException(String message) {
		super(message);
	}

	/**
	 * Only the cause's message is kept. The cause is not attached, so its stack trace is lost, and
	 * a null cause throws NullPointerException.
	 */
	public CauseRuntimeException(Throwable cause) {
		super(cause.getMessage());
	}
}
