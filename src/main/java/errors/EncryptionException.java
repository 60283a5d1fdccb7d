package errors;

/**
 * An exception indicating a problem with how encryption was requested
 */
public class EncryptionException extends Exception
{
	/**
	 * Default constructor
	 */
	public EncryptionException()
	{
	}

	/**
	 * Constructor with message
	 */
	public EncryptionException(String s)
	{
		super(s);
	}

	/**
	 * Constructor with message and cause
	 */
	public EncryptionException(String s, Throwable e)
	{
		// Keeps the underlying cause so callers can trace the lower-level failure behind the
		// exception.
		super(s, e);
	}

	/**
	 * Constructor with cause
	 */
	public EncryptionException(Throwable e)
	{
		super(e);
	}
}
