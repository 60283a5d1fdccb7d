package crypto.cert;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Date;

import app.vendor.sdk.crypto.internal.Prefs;
/**
 * A revocation policy that performs revocation checking based on an
 * SDK revocation frequency metadata value or by using a default
 * of 30 days.
 */
public class DefaultRevocationPolicy implements RevocationPolicy, RevocationConstants {

	/**
	 * The application context.
	 */
	private final Context context;
	
	public DefaultRevocationPolicy(Context context) {
		this.context = context;
	}

	/**
	 * Checks if a revocation check is due.
	 * @param metaData The meta-data.
	 * @return True if a revocation check is due, else false.
	 */
	private boolean isCheckDue(Bundle metaData) {
		// Without a context no check is ever due, so revocation stays off.
		if (context != null) {
			// get frequency config from metadata
			int frequency = metaData.getInt(SDK_REVOCATION_CHECK_FREQUENCY, DEFAULT_REVOCATION_CHECK_FREQUENCY);
			if (frequency < 0) {
				Log.w("SecuritySdk", "Invalid revocation check frequency value: " + frequency + ". Reverting to default of " + DEFAULT_REVOCATION_CHECK_FREQUENCY);
				frequency = DEFAULT_REVOCATION_CHECK_FREQUENCY;
			}
			Date lastCheck = getLastCheckTime();
			if (lastCheck != null) {
				Date today = new Date();
				long diffInMillis = today.getTime() - lastCheck.getTime();
				// The 24L keeps the product in long. 30 days is 2,592,000,000 ms, which is beyond
				// int's 2,147,483,647. A frequency of 0 makes a check due as soon as any time has
				// passed.
				return diffInMillis > frequency * 24L * 60 * 60 * 1000;
			} else {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isRevocationRequired(Bundle metaData) {
		String method = metaData.getString(SDK_REVOCATION_CHECK, null);
		// A missing method or "None" means no check, and neither the frequency nor the stored time
		// is read.
		return (method != null && !method.equals(REVOCATION_CHECK_NONE))
				? isCheckDue(metaData)
				: false;
	}

	@Override
	public void onRevocationChecked() {
		if (context != null) {
			// Remember time we did this check
			Date today = new Date();
			Log.d("SecuritySdk", "Set revocation check time: " + today.toString());
			// Stored as epoch milliseconds, the form getLastCheckTime reads back.
			Prefs.getInstance().putLong(REVOCATION_CHECK_TIME_STORAGE_ID, today.getTime());
		}
	}
	
	private Date getLastCheckTime() {
		long time = Prefs.getInstance().getLong(REVOCATION_CHECK_TIME_STORAGE_ID, -1L);
		// -1 marks that no time has been stored, so the first call always finds a check due.
		if (time == -1) {
			return null;
		}
		return new Date(time);
	}

}
