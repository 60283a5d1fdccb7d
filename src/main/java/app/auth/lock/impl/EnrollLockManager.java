/*
 * Tracks failed attempts, lock state, enrolment and unlock counters, and timing settings for each
 * reference. It stores each value as a string in a SecureStorage under the reference plus a fixed
 * suffix. All access goes through read and write, which keep an in-memory copy of values whose
 * keys match persistKeyPattern. updateLock and lock record a failure count and timestamp.
 * getLockStatus, isLockUntil and getTempLockTime turn these into a lock state or duration, while
 * unlock and resetLock clear them. The re-enrol flag is instead the presence of a key in a key
 * store obtained from CryptoFactory.
 */
package app.auth.lock.impl;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureStorage;
import com.qualevik.sdk.authenticator.Authenticator.Lock;
import app.storage3.EnrolmentStorage;

public class EnrollLockManager implements EnrolmentStorage {

	// Keys matching this pattern keep their values cached in memory.
	String persistKeyPattern = ".*-a00[1|6-a]";

	/**
	 * Entries are replaced only by write and dropped only by remove on this instance.
	 */
	Map<String, String> valueCache = new HashMap<String, String>();

	private SecureStorage storage;

	public EnrollLockManager(SecureStorage storage) {
		this.storage = storage;
	}

	/**
	 * Counters are decimal strings. A missing key starts at 1, and a non-numeric stored value
	 * makes Integer.valueOf throw.
	 */
	private void incrementCounter(final String key) throws Exception {
		String value = read(key);
		if (value != null) {
			write(key, String.valueOf(Integer.valueOf(value) + 1));
		} else {
			write(key, "1");
		}
	}

	private void recordTimestamp(String key) throws Exception {
		write(key, String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public boolean allowEnroll(String ref, String fentry) throws Exception {
		String existing = read(ref + "-a005");
		if (existing != null && fentry.equals(existing)) {
			return false;
		}
		incrementCounter(ref + "-a004");
		write(ref + "-a005", fentry);
		return true;
	}

	@Override
	public boolean exists(String ref) throws Exception {
		return storage.exists(ref);
	}

	@Override
	public String getEnrollCount(String ref) {
		try {
			final String count = read(ref + "-a004");
			if (count != null)
				return count;
		} catch (Exception e) {
		}
		// A missing value and any read failure both report zero.
		return "0";
	}

	@Override
	public Lock getLockStatus(String ref) throws Exception {
		String str = read(ref + "-a001");
		String maxFailures = read(ref + "-a008", "3");
		if (str != null) {
			int count = Integer.valueOf(str);
			if (count > Integer.valueOf(maxFailures)) {
				return Lock.PERMANENT;
			} else {
				if (isTempLockActive(ref, count)) {
					return Lock.TEMPORARY;
				}
			}
			return Lock.UNLOCKED;
		}
		return Lock.UNLOCKED;
	}

	@Override
	public SecureStorage getSecureStorage() {
		return storage;
	}

	@Override
	public int getSignTimeout(String identifier) throws Exception {
		String str = read(identifier + "-a00b");
		if (str != null) {
			return Integer.valueOf(str);
		}
		// Defaults to 30000 milliseconds when no timeout is stored.
		return 30 * 1000;
	}

	@Override
	public int getTempLockTime(String ref) throws Exception {
		String str = read(ref + "-a001");
		String initTime = read(ref + "-a009", "30000");
		String timeInter = read(ref + "-a00a", "15000");
		// Counting lock count from 1.
		if (str != null) {
			int count = Integer.valueOf(str);
			int init = Integer.valueOf(initTime);
			int interval = Integer.valueOf(timeInter);
			// Adds one interval per failure after the first and returns whole seconds. With
			// defaults, a count of 3 gives (30000 + 2*15000)/1000 = 60.
			return (init + (count - 1) * interval) / 1000;
		}
		return 0;
	}

	@Override
	public String getType() {
		return storage.getType();
	}

	@Override
	public String getUnlockCount(String ref) {
		try {
			final String count = read(ref + "-a003");
			if (count != null)
				return count;
		} catch (Exception e) {
		}
		return "0";
	}

	@Override
	public long isLockUntil(String ref) throws Exception {
		String str = read(ref + "-a001");
		String maxFailures = read(ref + "-a008", "3");
		if (str != null) {
			int count = Integer.valueOf(str);
			if (count > Integer.valueOf(maxFailures)) {
				return -1;
			} else {
				String initTime = read(ref + "-a009", "30000");
				String timeInter = read(ref + "-a00a", "15000");
				int init = Integer.valueOf(initTime);
				int interval = Integer.valueOf(timeInter);
				return Long.valueOf(read(ref + "-a007"))
						+ (init + (count - 1) * interval);
			}
		}
		return 0;
	}

	@Override
	public boolean isReenrolFlagPresent(Context context, String ref)
			throws Exception {
		return CryptoFactory.getKeyStoreInstance(context, null).hasKey(ref + "-a00c");
	}

	@Override
	public void lock(String ref) throws Exception {
		// Sets the count directly to 2 and stamps the time, so with default settings the lock is
		// TEMPORARY for 45000 ms.
		write(ref + "-a001", "2");
		recordTimestamp(ref + "-a007");
	}

	@Override
	public String read(String ref) throws Exception {
		// Uncached keys hit storage on every call. Bytes are decoded with the platform default
		// charset.
		if (valueCache.containsKey(ref))
			return valueCache.get(ref);
		if (storage.exists(ref)) {
			byte[] data = storage.read(ref);
			String value = new String(data);
			if (ref.matches(persistKeyPattern)) {
				valueCache.put(ref, value);
			}
			return value;
		}
		return null;
	}

	@Override
	public boolean remove(String ref) throws Exception {
		// Drops the cached copy so a later read cannot return the removed value.
		if (valueCache.containsKey(ref))
			valueCache.remove(ref);
		return storage.remove(ref);
	}

	@Override
	public void removeReenrolFlag(Context context, String ref) throws Exception {
		CryptoFactory.getKeyStoreInstance(context, null).removeKey(ref + "-a00c");
	}

	@Override
	public void resetLock(String ref) throws Exception {
		remove(ref + "-a001");
		remove(ref + "-a007");
	}

	@Override
	public boolean unlock(String ref, String fentry) throws Exception {
		// Uses the same duplicate check as allowEnroll on its own keys. Success also clears the
		// failure count and timestamp, ending any lock.
		String existing = read(ref + "-a002");
		if (existing != null && fentry.equals(existing)) {
			return false;
		}
		incrementCounter(ref + "-a003");
		write(ref + "-a002", fentry);
		remove(ref + "-a001");
		remove(ref + "-a007");
		return true;
	}

	@Override
	public void updateEnrollCount(String ref) {
		try {
			incrementCounter(ref + "-a004");
		} catch (Exception e) {
		}
	}

	@Override
	public Lock updateLock(String ref) throws Exception {
		// The failure is counted and stamped before evaluating, so the returned state includes it.
		incrementCounter(ref + "-a001");
		recordTimestamp(ref + "-a007");
		return getLockStatus(ref);
	}

	@Override
	public void updateLockParams(String ref, String maxFailures,
			String initLockTime, String timeInercrement) throws Exception {
		// Null arguments leave the stored setting, or its default, unchanged.
		if (maxFailures != null)
			write(ref + "-a008", maxFailures);
		if (initLockTime != null)
			write(ref + "-a009", initLockTime);
		if (timeInercrement != null)
			write(ref + "-a00a", timeInercrement);
	}

	@Override
	public void updateSignTimeout(String identifier, String timeout)
			throws Exception {
		if (timeout != null)
			write(identifier + "-a00b", timeout);
	}

	@Override
	public void write(String ref, String data) throws Exception {
		// Storage is written first, so a throwing storage.write leaves the cache unchanged.
		storage.write(ref, data.getBytes());
		if (ref.matches(persistKeyPattern)) {
			valueCache.put(ref, data);
		}
	}

	@Override
	public void writeReenrolFlag(Context context, String ref) throws Exception {
		CryptoFactory.getKeyStoreInstance(context, null).createSecretKey(ref + "-a00c", null);
	}

	private boolean isTempLockActive(final String ref, int count)
			throws Exception {
		String initTime = read(ref + "-a009", "30000");
		String timeInter = read(ref + "-a00a", "15000");
		int init = Integer.valueOf(initTime);
		int interval = Integer.valueOf(timeInter);
		long lockTs = Long.valueOf(read(ref + "-a007"));
		// Active while time since the last failure is below init + (count-1)*interval. At
		// defaults, a count of 2 gives 45000 ms.
		return init + ((count - 1) * interval) > (System.currentTimeMillis() - lockTs);
	}

	@Override
	public String read(String ref, String defaultVal) throws Exception {
		String value = read(ref);
		if (value != null) {
			return value;
		}
		return defaultVal;
	}

}
