/*
 * Unchecked exception for an illegal task state, with or without a message.
 */
package brinoria.g51743671.se3c65e91.exception;

public class IllegalTaskStateException extends RuntimeException {

	public IllegalTaskStateException() {
	}

	public IllegalTaskStateException(String message) {
		super(message);
	}
}
