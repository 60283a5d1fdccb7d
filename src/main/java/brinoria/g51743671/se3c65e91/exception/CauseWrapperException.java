package brinoria.g51743671.se3c65e91.exception;

/**
 * Wrapper for RuntimeException that uses cause message.
 */
public class CauseWrapperException extends RuntimeException {

	public CauseWrapperException() {
	}

	public CauseWrapperException(String message) {
		super(message);
	}

	/**
	 * Keeps only the cause's message without chaining the cause. A null cause throws
	 * NullPointerException.
	 */
	public CauseWrapperException(Throwable cause) {
		super(cause.getMessage());
	}
}
