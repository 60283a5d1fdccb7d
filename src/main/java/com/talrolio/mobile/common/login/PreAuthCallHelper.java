package com.talrolio.mobile.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public final class PreAuthCallHelper {

	/**
	 * Private constructor to prevent this class from being instantiated
	 */
	private PreAuthCallHelper() {
		// Throwing stops instantiation even through reflection.
		throw new AssertionError();
	}

	/**
	 * This function will determine if we should ask user to update/download
	 * App. The first time an optional update is seen, the date is saved and
	 * the prompt is shown. After that the prompt is shown again only if the
	 * saved date is 15 or more days old, and the date is then saved again.
	 */

	public static final boolean shouldShowOptionalUpdate(Activity activityContext, String optionalUpdateLink) {
		boolean isUpdateNeeded = false;
		// A null link always returns false and writes nothing.
		if(optionalUpdateLink != null) {
			final SharedPreferences sharedPrefs = activityContext.getSharedPreferences("UpdatePreferences", Context.MODE_PRIVATE);
			// 0 means no date has been saved yet.
			long date = sharedPrefs.getLong("com.talrolio.mobile.optionalupdatedate", 0L);	

			if(date == 0L) {
				final SharedPreferences.Editor editor = sharedPrefs.edit();
				final Date currentDate = new Date();
				editor.putLong("com.talrolio.mobile.optionalupdatedate", currentDate.getTime());
				editor.commit();

				isUpdateNeeded = true;
			} else {
				//check if we haven't shown the dialog in 15 or more days
				//the calculation is when user has a message, check if user has previously been shown the message before
				//and if the message has been shown in the last 15 days.
				final Date currentDate = new Date();
				// Milliseconds are converted to whole days, and the division truncates. For
				// example, 14 days 23 hours gives 14, so no prompt is shown.
				long diff = (currentDate.getTime() - date) / (1000 * 60 * 60 * 24);

				if(diff >= 15) {
					isUpdateNeeded = true;
					// The date is saved again, so the next prompt comes at least 15 days after
					// this one.
					saveOptionalUpdateDate(activityContext);
				}
			}
		}
		return isUpdateNeeded;
	}

	/**
	 * save optional update date
	 * */
	public static void saveOptionalUpdateDate(Context context) {
		final SharedPreferences sharedPrefs = context.getSharedPreferences("UpdatePreferences", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPrefs.edit();
		final Date currentDate = new Date();
		editor.putLong("com.talrolio.mobile.optionalupdatedate", currentDate.getTime());
		editor.commit();
	}
}
