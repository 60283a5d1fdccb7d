package app.capture.controller;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator.Lock;
public interface AttemptLimiter {
	/**
	 * Plain mutable holder. Nothing here checks that state, seconds and lockedUntil agree with
	 * each other.
	 */
	static class LockInfo {
		private Lock state;
		/**
		 * -1 marks seconds and lockedUntil as not set. Only the three-argument constructor or the
		 * setters give them other values.
		 */
		private int seconds = -1;
		private long lockedUntil = -1;

        /**
         * Leaves state null and both numbers at -1.
         */
        public LockInfo(){}
		
		/**
		 * Sets only the state, so seconds and lockedUntil stay -1.
		 */
		public LockInfo(Lock state) {
			this.state = state;
		}
		
		public LockInfo(Lock state, int seconds, long lockedUntil) {
			this.state = state;
			this.seconds = seconds;
			this.lockedUntil = lockedUntil;
		}

		/**
		 * Getter and setter use the IsLockedUntil name for the lockedUntil field.
		 */
		public long getIsLockedUntil() {
			return lockedUntil;
		}

		public int getSeconds() {
			return seconds;
		}

		public Lock getState() {
			return state;
		}

		public void setIsLockedUntil(long lockedUntil) {
			this.lockedUntil = lockedUntil;
		}

		public void setSeconds(int seconds) {
			this.seconds = seconds;
		}

		public void setState(Lock state) {
			this.state = state;
		}	
	}
	/**
	 * Notifies the attempt limiter to check the status of the attempted verification and act accordingly.
	 * 
	 * @param data data from which to determine strictness of the Authenticator and consequent behaviour
	 * @param callback callback informed about the failed attempt
	 */
	void onAttemptFailed(Bundle data, AttemptFailedCallback callback);
	
	boolean isWarnAttempt();
	
	int getMaxAttempts();
	
	int getCurrentAttempt();
			
	/**
	 * Retrieve if the current Controller will complete on capture lock.
	 * 
	 * @return true if the current Controller will complete on capture lock.
	 */
	boolean isCompleteCaptureOnLock();
	
	/**
	 * Set if user capture will be completed when an attempted verification results in a lockout.
	 * 
	 * @param completeCaptureOnLock true to complete capture on lockout
	 */
	void setCompleteCaptureOnLock(boolean completeCaptureOnLock);

	LockInfo getLockInfo();

}
