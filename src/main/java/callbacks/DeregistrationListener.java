package callbacks;

/**
 * <p>Interface DeregistrationListener is used to notify the
 * protocol participant when processing the Deregistration Request is complete.
 */
public interface DeregistrationListener
{
    /**
     * Notifies the SDK user that the Deregistration Request completed.
     */
	public void onUafDeregistrationComplete();
	
	/**
	 * This method notifies the SDK user that the Deregistration Request failed.
	 * @param errorCode - error code
	 * @param message - error message
	 */
	public void onUafDeregistrationFailed(int errorCode, String message);
}
