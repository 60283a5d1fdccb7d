/*
 * Unchecked exception that carries a message plus a boolean, readable through the field or
 * getFlag.
 */
package brinoria.g51743671.se3c65e91.exception;

public class BooleanFlagException extends RuntimeException {
	public final boolean flag;

	public BooleanFlagException(String message, boolean flag) {
		super(message);
		this.flag = flag;
	}

	public boolean getFlag() { return flag; }
}
