package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors;

/**
 * An Sdk specific exception
 *
 */
public class SdkException extends RuntimeException{

	/**
	 * Unchecked, so methods may throw it without declaring it.
	 */
	public SdkException(String message) {
		super(message);
	}

}
