package app.capture.controller;

/**
 * Called when an authentication attempt fails.
 */
public interface AttemptFailedCallback {

	/**
	 * Capture failure result class. Contains information about authenticator's
	 * lock state. <br>
	 * In case if capture failure was caused by an error - it would provide
	 * a reference to the corresponding exception.
	 */	
	public static class AttemptFailedResult implements CaptureFailureInfo {
		
		// Reference to error exception (optional)
		private Exception exception;
		
		// Data holding authenticator lock info (optional)
		private AttemptLimiter.LockInfo lockInfo;
		
		/**
		 * Constructor, initializes failure result instance
		 * @param lockInfo - authenticator lock info, may be null
		 * @param exception - capture error exception, may be null
		 */
		public AttemptFailedResult(AttemptLimiter.LockInfo lockInfo, Exception exception) {
			// Both values are stored exactly as passed, with no checks or copies. A null lock info
			// means no lock state is reported, and a null exception means the failure was not
			// caused by an error.
			this.lockInfo = lockInfo;
			this.exception = exception;
		}			

	    /**
	     * Returns reference to capture error exception that had occurred
         * <br/>
         *<b>Returns null if no error occurred</b>
	     */
	    @Override
        public Exception getException() {
	    	return exception;
	    }
	
		/**
		 * Returns authenticator lock info. Can be null.
		 */
	    @Override
        public AttemptLimiter.LockInfo getLockInfo() {
	    	// Callers must handle null before reading the lock state.
	    	return lockInfo;
	    }
	}
	
	/**
	 * Host should implement this method in order to receive notification of failed authentication attempt 
	 * @param result - capture failure result, provides information about an authenticator lock state
	 * and any error which had occurred.
	 */
	void onAttemptFailedComplete(AttemptFailedResult result);
}
