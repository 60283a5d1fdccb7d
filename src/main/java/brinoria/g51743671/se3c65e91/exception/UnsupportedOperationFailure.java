/*
 * Unchecked exception for an unsupported operation, with or without a message.
 */
package brinoria.g51743671.se3c65e91.exception;

public class UnsupportedOperationFailure extends RuntimeException {

	public UnsupportedOperationFailure() {
		super();
	}

	public UnsupportedOperationFailure(String message) {
		super(message);
	}
}
