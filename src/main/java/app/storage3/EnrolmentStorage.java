/*
 * Declares a per-file enrolment store: it reads and writes wrapped string data, checks and removes
 * entries, keeps re-enrol flags, and tracks lock state, lock timing, sign timeouts and enrol and
 * unlock counts. StorageHelper obtains implementations as EnrollLockManager instances and relies
 * on read, write and getType to remember which store a user was given.
 */
package app.storage3;

import android.content.Context;

import com.qualevik.sdk.authenticator.Authenticator;
import app.crypto.core.SecureStorage;

public interface EnrolmentStorage 
{

	public void write(String fileName, String wrappedData) throws Exception;
	
	public String read(String fileName) throws Exception;
	
	/**
	 * The overload that takes a PIN suits entries whose read depends on a PIN.
	 */
	public String read(String fileName, String pin) throws Exception;
	
	public boolean exists(String fileName) throws Exception;
	
	public boolean remove(String fileName) throws Exception;
	
	public void writeReenrolFlag(Context appContext, String fileName) throws Exception;
	
	public boolean isReenrolFlagPresent(Context appContext, String fileName) throws Exception;
	
	public void removeReenrolFlag(Context appContext, String fileName) throws Exception;
	
	public boolean allowEnroll(String fileName,String pin) throws Exception;
	
	public int getSignTimeout(String fileName) throws Exception;
	
	public void updateSignTimeout(String fileName,String keys) throws Exception;
	
	public Authenticator.Lock getLockStatus(String fileName) throws Exception;
	
	public long isLockUntil(String fileName) throws Exception;
	
	public int getTempLockTime(String fileName) throws Exception;
	
	public Authenticator.Lock updateLock(String fileName) throws Exception;
	
	public void updateLockParams(String fileName, String attempts, String lockout, String keys) throws Exception;
	
	public boolean unlock(String fileName,String pin) throws Exception;
	
	public void lock(String fileName) throws Exception;
	
	/**
	 * Unlike most members here, this and getUnlockCount, updateEnrollCount and getType declare no
	 * checked exception, so callers need no try block for them.
	 */
	public String getEnrollCount(String fileName);
	
	public void resetLock(String fileName) throws Exception;
	
	public String getUnlockCount(String fileName);
	
	public void updateEnrollCount(String fileName);
	
	public SecureStorage getSecureStorage();
	
	/**
	 * StorageHelper.saveStorageType persists this value under "<username>-a006", and
	 * getEnrolmentStorage later passes it back as the keyStoreOrder for a new instance.
	 */
	public String getType();
	
}
