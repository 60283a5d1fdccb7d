package com.talrolio.mobile.card.whatsnew;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.common.highlightedfeatures.utils.HFPref;

/**
 * Accessor over the private "WHATS_NEW_PREF" preference file. getInstance builds a new wrapper
 * each time. Every setter uses commit(), which writes synchronously, so a value written through
 * one wrapper is seen by the next.
 */
public class WhatsNewPreferences {

	private final SharedPreferences prefs;
	private Context context;

	/**
	 * Private constructor
	 * 
	 * @param context
	 */
	private WhatsNewPreferences(final Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(
				"WHATS_NEW_PREF", Context.MODE_PRIVATE);
	}

	/**
	 * Creates a preferences accessor for the given context.
	 * 
	 * @param context
	 */
	public static WhatsNewPreferences getInstance(final Context context) {
		return new WhatsNewPreferences(context);
	}

	/**
	 * Per-feature keys are these prefixes followed by the feature name. For example,
	 * NOTHANKSCOUNTER + "Cli" gives "noThanksCounterCli", and the reminder flag adds "Enabled"
	 * after the name. Names are case-sensitive. Renaming a prefix or a feature name leaves stored
	 * values behind under the old key.
	 */
	private static final String LATERCOUNTER = "laterCounter", LATER = "reminderLaterEnabled",
			NOTHANKS = "reminderNoThanksEnabled",
			NOTHANKSCOUNTER = "noThanksCounter",
			NOTHANKSTIMESTAMP = "noThanksTimeStemp",
			REMINDER = "whatsNewReminder";
	
	/**
	 * Retrieve the HF primary and secondary.
	 * @param cardType 
	 * 
	 */
	public int getHFPrefValue(String cardType) {
		// The card type match ignores case. Any value other than bank or card uses the other slot,
		// and a null cardType throws NullPointerException. These values live in HFPref, not in
		// this file.
		if(cardType.equalsIgnoreCase("bank"))
			return new HFPref(context).getBankHFPref();
		else if(cardType.equalsIgnoreCase("card"))
			return new HFPref(context).getCardHFPref();
		else
			return new HFPref(context).getOtherHFPref();
	}

	/**
	 * Save the HF primary and secondary.
	 * @param cardType 
	 * 
	 */
	public WhatsNewPreferences setHFPrefValue(String cardType, final int hfPref) {
		if(cardType.equalsIgnoreCase("bank"))
			new HFPref(context).setBankHFPref(hfPref);
		else if(cardType.equalsIgnoreCase("card"))
			new HFPref(context).setCardHFPref(hfPref);
		else 
			new HFPref(context).setOtherHFPref(hfPref);
		return this;
	}
	
	/**
	 * Retrieve the number of days the user will wait before see the reminder
	 * 
	 */
	public int getRemainderLaterDays() {
		// Returns 0 when never stored. WhatsNewHelper then clears a snoozed reminder on its next
		// check.
		return prefs.getInt("noOfremainderLaterDays", 0);
	}

	/**
	 * Store the number of days the user will wait before see the reminder
	 * 
	 */
	public WhatsNewPreferences setRemainderLaterDays(final int days) {
		prefs.edit().putInt("noOfremainderLaterDays", days).commit();
		return this;
	}
	
	
	/**
	 * Retrieve the number of days the user will wait before see the reminder once again after selecting no remainder
	 * 
	 */
	public int getNoThanksDays() {
		// Also 0 when never stored, so a decline qualifies once daysSince exceeds 0.
		return prefs.getInt("noOfNoThanksDays", 0);
	}

	/**
	 * Store the number of days the user will wait before see the reminder once again after selecting no remainder
	 * 
	 */
	public WhatsNewPreferences setNoThanksDays(final int days) {
		prefs.edit().putInt("noOfNoThanksDays", days).commit();
		return this;
	}
	
	
	/**
	 * Retrieve the flag isDeferredReminder
	 */
	public boolean isDeferredReminder(){
		return prefs.getBoolean("IS_DEFERRED_REMINDER",false);		
	}
	
	/**
	 * Store deferredReminder for later use
	 */
	public WhatsNewPreferences setDeferredReminder(final boolean flag){
		prefs.edit().putBoolean("IS_DEFERRED_REMINDER",flag).commit();
		return this;
	}
	
	/**
	 * Clear deferredReminder flag
	 */
	public WhatsNewPreferences clearDeferredReminder(){
		prefs.edit().remove("IS_DEFERRED_REMINDER").commit();
		return this;
	}	
	
	/**
	 * Retrieve the last Version data is captured with
	 * 
	 */
	public String getAppVersion() {
		// Returns null when never stored.
		return prefs.getString("appVer", null);
	}
	
	/**
	 * On board
	 *  
	 */
	public boolean isOnboardWizard() {
		// Returns true until setOnboardWizard stores a value.
		return prefs.getBoolean("onboard_wizard", true);
	}
	
	public WhatsNewPreferences setOnboardWizard(final boolean value) {
		prefs.edit().putBoolean("onboard_wizard", value).commit();
		return this;
	}
	
	public Feature getFeature(final String featureName) {
		return new Feature(featureName, prefs);
	}

	/**
	 * Each getter reads straight from the file with no caching, so values written through another
	 * wrapper are seen at once. Counters and flags default to 0 and false when unset.
	 */
	public class Feature {

		String featureName;
		SharedPreferences.Editor editor = null;
		SharedPreferences prefs;

		Feature(final String featureName, SharedPreferences prefs) {
			this.featureName = featureName;
			this.prefs = prefs;
		}
		
		/* ============  NO THANKS ============================================== */
		/**
		 * Retrieve the number of time user has selected "No Thanks" for the
		 * given feature.
		 */

		public int getNoThanksCounter() {

			return prefs
					.getInt(NOTHANKSCOUNTER + featureName, 0);
		}

		/**
		 * Set the number of time user has selected "No Thanks" for the given
		 * feature.
		 * 
		 * @param counter
		 */
		public Feature setNoThanksCounter(final int counter) {
			prefs.edit().putInt(NOTHANKSCOUNTER + featureName, counter)
					.commit();
			return this;
		}
		
		public int getLaterCounter() {
			return prefs.getInt(LATERCOUNTER + featureName,	0);
		}

		/**
		 * Set the number of time user has selected "Later" for the given
		 * feature.
		 * 
		 * @param counter
		 */
		public Feature setLaterCounter(final int counter) {
			prefs.edit().putInt(LATERCOUNTER + featureName, counter)
					.commit();
			return this;
		}
		
		/**
		 * Retrieve the NoThanks time stamp
		 */
		public long getNoThanksTimeStamp() {
			return prefs.getLong(NOTHANKSTIMESTAMP + featureName, 0);
		}

		/**
		 * Save the NoThanks time stamp
		 * 
		 * @param timeStemp
		 */
		public Feature setNoThanksTimeStamp(final long timeStemp) {
			prefs.edit().putLong(NOTHANKSTIMESTAMP + featureName, timeStemp)
					.commit();
			return this;
		}
		
		/**
		 * Is later enabled or not
		 */
		public boolean isLaterEnabled() {
			return prefs.getBoolean(LATER + featureName,
					false);
		}

		/**
		 * Set later enabled
		 * 
		 * @param value
		 */
		public Feature setLaterEnabled(final boolean value) {
			prefs.edit().putBoolean(LATER + featureName, value).commit();
			return this;
		}
		
		/**
		 * Is No Thanks enabled or not
		 */
		
		public boolean isNoThanksEnabled() {
			return prefs.getBoolean(NOTHANKS + featureName,
					false);
		}

		/**
		 * Set No Thanks enabled
		 * 
		 * @param value
		 */
		public Feature setNoThanksEnabled(final boolean value) {
			prefs.edit().putBoolean(NOTHANKS + featureName, value).commit();
			return this;
		}
		
		/**
		 * Is the reminder enabled or not
		 */
		public boolean isReminderEnabled() {
			return prefs.getBoolean(REMINDER + featureName + "Enabled",
					false);
		}

		/**
		 * Set the reminder enabled
		 * 
		 * @param value
		 */
		public Feature setReminderEnabled(final boolean value) {
			prefs.edit().putBoolean(REMINDER + featureName + "Enabled", value).commit();
			return this;
		}

		/**
		 * Keeps whether the user has turned the feature itself on (quick view, for one).
		 */
		public Feature setEnabled(final boolean value) {
			prefs.edit().putBoolean(featureName + "Enabled", value).commit();
			return this;
		}
	}	
	
}
