/*
 * Sets revocation checking on PKIX builder parameters from a config bundle. An absent value or
 * None disables it. CRL or OCSP enables that mechanism, but only when the last successful check,
 * kept in default shared preferences, is older than the configured number of days. setContext must
 * be called before any path that reads or writes that stored time. Enabling CRL or OCSP also
 * changes process-wide system and security properties, so it affects other certificate validation
 * in the same process.
 */
package com.qualevik.sdk.crypto.cert;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.security.Security;
import java.security.cert.PKIXBuilderParameters;
import java.util.Date;

public class CertValidationParamsSetter implements crypto.cert.CertValidationParamsSetter {

	private static final String TAG = "DAON";
	public Context context;
	private static final String LAST_REVOCATION_CHECK_PARAM_NAME = "revocation.check.time";
	
	@Override
	public void setCertValidationParameters(PKIXBuilderParameters params, Bundle config) throws Exception {
		// Without a bundle the value stays None, so isRevocationCheckRequired is never reached
		// with a null bundle.
		String revocationCheck = "None";
		if (config != null) {
			revocationCheck = config.getString("com.qualevik.sdk.revocation.check", null);
		}

		if (revocationCheck == null || revocationCheck.equals("None"))  {
			disableRevocation(params);
		} else if (isRevocationCheckRequired(config)) {
			switch (revocationCheck) {
				case "CRL":
					enableCrlCheck(params);
					break;
				case "OCSP":
					enableOcspCheck(params);
					break;
				default:
					// An unrecognised mode turns revocation off rather than failing validation.
					Log.w(TAG, "Unrecognised revocation check value: " + revocationCheck);
					disableRevocation(params);
					break;
			}
		} else {
			disableRevocation(params);
		}
	}
	
	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void disableRevocation(PKIXBuilderParameters params) {
		Log.d(TAG, "Disable revocation checking.");
		params.setRevocationEnabled(false);
	}

	public void enableCrlCheck(PKIXBuilderParameters params) {
		enableRevocation(params);
		Log.d(TAG, "Enable CRL checking.");
		// Each mode switches the other one off, so only the mode chosen most recently stays
		// active.
		System.setProperty("com.sun.security.enableCRLDP", "true");
		Security.setProperty("ocsp.enable", "false");
	}

	public void enableOcspCheck(PKIXBuilderParameters params) {
		enableRevocation(params);
		Log.d(TAG, "Enable OCSP checking.");
		System.setProperty("com.sun.security.enableCRLDP", "false");
		Security.setProperty("ocsp.enable", "true");
	}

	public void enableRevocation(PKIXBuilderParameters params) {
		Log.d(TAG, "Enable revocation checking.");
		params.setRevocationEnabled(true);
	}

	public boolean isRevocationCheckRequired(Bundle config) throws Exception {
		// Frequency is in days and defaults to 30. A negative configured value also falls back to
		// 30.
		int defaultFrequency = 30;
		int frequency = config.getInt("com.qualevik.sdk.revocation.check.frequency", defaultFrequency);

		if (frequency < 0) {
			Log.w(TAG, "Invalid revocation check frequency value: " + frequency + ". Reverting to default of " + defaultFrequency);
			frequency = defaultFrequency;
		}

		boolean checkRevocation = true;
		Date now = new Date();
		Date lastRevocationCheck = this.getRevocationCheckTime();

		// With no stored time, a check always runs.
		if (lastRevocationCheck != null) {
			long time = now.getTime() - lastRevocationCheck.getTime();

			// 24L makes the product long, because frequency times 86,400,000 would overflow int
			// for any frequency above 24. Example: 30 days gives 2,592,000,000 ms, so a time
			// stored 10 days ago skips the check and one stored 31 days ago runs it.
			if (time <= (frequency * 24L * 60 * 60 * 1000)) {
				checkRevocation = false;
			}
		}

		// The time is stored by the validator once a check has passed, so a failing check is
		// run again on the next validation.
		return checkRevocation;
	}

	public Date getRevocationCheckTime() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// -1 marks that no time has been stored yet.
		long time = prefs.getLong(LAST_REVOCATION_CHECK_PARAM_NAME, -1);

		return time == -1 ? null : new Date(time);
	}

	public void setRevocationCheckTime() throws Exception {
		SharedPreferences.Editor editor;
		Date now = new Date();

		Log.d(TAG, "Set revocation check time: " + now.toString());

		editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
		editor.putLong(LAST_REVOCATION_CHECK_PARAM_NAME, now.getTime());
		// commit writes synchronously, so the next validation reads the new time.
		editor.commit();
	}
}
