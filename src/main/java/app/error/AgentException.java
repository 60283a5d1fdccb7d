package app.error;

/**
 * An agent exception to be thrown when critical functionality
 * that allows this code to continue correct processing were not successful.
 */

public class AgentException extends Exception {
	
	public AgentException() {}

	public AgentException(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * Formats in the default locale. A message with a literal % and no arguments resolves to the
	 * String constructor and is kept verbatim.
	 */
	public AgentException(String detailMessageFormat, Object ... args) {
		super(String.format(detailMessageFormat, args));
	}

	public AgentException(Throwable throwable) {
		super(throwable);
	}
}
