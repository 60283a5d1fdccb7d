package com.talrolio.mobile.common;

/**
 * A screen that an answer may wait for: it tells when it has resumed (so the answer lands on it).
 */
public interface SyncedActivity {

	/** @return whether the screen resumed within the time (in milliseconds) */
	boolean waitForResume(long timeoutMillis);
}
