/*
 * Unchecked exception carrying a UafError, which code catching it reads back through getError.
 */
package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors;

import callbacks.UafError;

/**
 * An exception that carries an error
 *
 */
public class UafException extends RuntimeException {
	
	private final UafError error;

	public UafException(UafError error) {
		this.error = error;
	}
	
	public UafError getError(){
		return error;
	}


}
