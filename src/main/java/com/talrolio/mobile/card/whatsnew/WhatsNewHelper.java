/*
 * Decides whether the what's-new reminder screen should appear, and which reminder images to fetch
 * or already have cached. It bases this on per-feature state stored through WhatsNewPreferences
 * for six features: QuickView, Passcode, Cli, AndroidPay, SamsungPay and Fingerprint. A feature
 * counts as pending when its reminder is not enabled, it has fewer than two no-thanks taps and no
 * later deferral is active; the image methods also wait until any no-thanks window has run out.
 * shouldShowWhatsNew advances each feature's later countdown, and hasPendingImages clears expired
 * no-thanks flags, so both change stored state as they answer. queueReminderImages hands the
 * pending image list to WhatsNewDownloadImagesHelper, and checkDeferredReminder keeps a one-shot
 * deferred flag in preferences.
 */
package com.talrolio.mobile.card.whatsnew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.beans.CreditEligibility;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader;
import com.talrolio.mobile.card.whatsnew.reminder.ImageDownloadBean;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

/**
 * Process-wide singleton: the instance itself holds only the two pending counters, while all
 * feature state lives in the WHATS_NEW_PREF shared preferences.
 */
public class WhatsNewHelper {
	private final String logTag = WhatsNewHelper.class.getSimpleName();
	/**
	 * Replaced on every getInstance call, so each method resolves preferences and resources
	 * against the most recently supplied context, not the one used when the instance was first
	 * created.
	 */
	static Context appContext;
	private static WhatsNewHelper instance = null;
	
	/**
	 * Only ever set to 0, in the empty-queue branch of queueReminderImages, and then passed to
	 * continueAfterDownloads.
	 */
	private int pendingCount = 0, pendingIndex = 0;
	
	/**
	 * Creates the instance lazily on the first call and returns the same one afterwards; the
	 * context argument is stored each time, even when the instance already exists.
	 */
	public static WhatsNewHelper getInstance(Context ctx){
		
		appContext = ctx;
		if(instance == null){
			instance = new WhatsNewHelper();	
		}
		
		return instance;
	}
	
	/**
	 * Returns true when at least one feature is pending and its no-thanks state allows a showing.
	 * Not read-only: for each feature with a later deferral active, it either bumps the stored
	 * later counter by one or, once the counter reaches the later-days setting, clears the
	 * deferral. Two consecutive calls can therefore answer differently.
	 */
	public boolean shouldShowWhatsNew() {		

		// getInstance builds a fresh accessor on every call; each Feature reads and writes keys
		// suffixed with its own name, and every setter commits at once.
		final WhatsNewPreferences prefs = WhatsNewPreferences.getInstance(appContext);	
		
		WhatsNewPreferences.Feature quickView = prefs.getFeature("QuickView");
		WhatsNewPreferences.Feature passcode = prefs.getFeature("Passcode");
		WhatsNewPreferences.Feature cli = prefs.getFeature("Cli");
		WhatsNewPreferences.Feature androidPay = prefs.getFeature("AndroidPay");
		WhatsNewPreferences.Feature samsungPay = prefs.getFeature("SamsungPay");
		WhatsNewPreferences.Feature fingerprint = prefs.getFeature("Fingerprint");

		int quickViewCounter = quickView.getNoThanksCounter();
		int passcodeCounter = passcode.getNoThanksCounter();
		int androidPayCounter = androidPay.getNoThanksCounter();
		int samsungPayCounter = samsungPay.getNoThanksCounter();
		
		long quickViewTimeStemp = quickView.getNoThanksTimeStamp();
		long passcodeTimeStemp = passcode.getNoThanksTimeStamp();
		long androidPayTimeStemp = androidPay.getNoThanksTimeStamp();
		long samsungPayTimeStemp = samsungPay.getNoThanksTimeStamp();
		
		boolean quickViewLaterEnabled = quickView.isLaterEnabled();
		boolean passcodeLaterEnabled = passcode.isLaterEnabled();
		boolean androidPayLaterEnabled = androidPay.isLaterEnabled();
		boolean samsungPayLaterEnabled = samsungPay.isLaterEnabled();
		
		boolean quickViewNothanksEnabled = quickView.isNoThanksEnabled();
		boolean passcodeNothanksEnabled = passcode.isNoThanksEnabled();
		boolean androidPayNothanksEnabled = androidPay.isNoThanksEnabled();
		boolean samsungPayNothanksEnabled = samsungPay.isNoThanksEnabled();
		
		boolean quickViewEnabled = quickView.isReminderEnabled();
		boolean passcodeEnabled = passcode.isReminderEnabled();
		boolean androidPayEnabled = androidPay.isReminderEnabled();
		boolean samsungPayEnabled = samsungPay.isReminderEnabled();
		
		// Number of days to wait before the user see the remainder again
		int noOfdays = prefs.getRemainderLaterDays();
		// Also defaults to 0 when never stored; with 0, a no-thanks timestamp qualifies as soon as
		// Utils.daysSince returns more than 0 for it.
		long noDays = prefs.getNoThanksDays();

		// Cli state is read here, after the setting values, because its later countdown below must
		// run before the shared pending check.
		int  cliCounter = cli.getNoThanksCounter();
		long cliTimeStemp = cli.getNoThanksTimeStamp();

		boolean cliLaterEnabled = cli.isLaterEnabled();
		boolean cliNothanksEnabled = cli.isNoThanksEnabled();
		boolean cliEnabled = cli.isReminderEnabled();

		Log.i(logTag, "cliCount: "+cliCounter+" cliTimeStemp: "+cliTimeStemp+" cliLaterEnabled: "+cliLaterEnabled+" cliNothanksEnabled : "+cliNothanksEnabled+" cliEnabled: "+cliEnabled);
		
		//If later is selected, check if later days has passed.
		
		if(cliLaterEnabled) {
			
			int cliLaterCounter = cli.getLaterCounter();			
			Log.i(logTag, "clicLaterCounter "+cliLaterCounter);
			
			if(cliLaterCounter >= noOfdays){
				
				//Once the days has been reached, enable the remainder again.
				cli.setLaterEnabled(false);
				// Updating the local copy as well lets this same call treat the feature as pending
				// in the final check below.
				cliLaterEnabled =false;
				
			}else{
				cliLaterCounter++;
				cli.setLaterCounter(cliLaterCounter);
			}
			
		}

		int fingerprintCounter = fingerprint.getNoThanksCounter();
		long fingerprintTimeStemp = fingerprint.getNoThanksTimeStamp();

		boolean fingerprintLaterEnabled = fingerprint.isLaterEnabled();
		boolean fingerprintNothanksEnabled = fingerprint.isNoThanksEnabled();
		boolean fingerprintEnabled = fingerprint.isReminderEnabled();

		Log.i(logTag, "cliCount: "+fingerprintCounter+" cliTimeStemp: "+fingerprintTimeStemp+" cliLaterEnabled: "+fingerprintLaterEnabled+" cliNothanksEnabled : "+fingerprintNothanksEnabled+" cliEnabled: "+fingerprintEnabled);

		//If later is selected, check if later days has passed.

		if(fingerprintLaterEnabled) {

			int cliLaterCounter = fingerprint.getLaterCounter();
			Log.i(logTag, "clicLaterCounter "+cliLaterCounter);

			if(cliLaterCounter >= noOfdays){

				//Once the days has been reached, enable the remainder again.
				fingerprint.setLaterEnabled(false);
				fingerprintLaterEnabled =false;

			}else{
				cliLaterCounter++;
				fingerprint.setLaterCounter(cliLaterCounter);
			}

		}

		
		Log.i(logTag, "quickViewCount "+quickViewCounter+" passcodeCount "+passcodeCounter+" quickViewTimeStemp "+quickViewTimeStemp+" passcodeTimeStemp "+passcodeTimeStemp+" quickViewLaterEnabled "+quickViewLaterEnabled+" passcodeLaterEnabled "+passcodeLaterEnabled+" quickViewNothanksEnabled "+quickViewNothanksEnabled+" passcodeNothanksEnabled "+passcodeNothanksEnabled);
		Log.i(logTag, "quickViewEnabled "+quickViewEnabled+" passcodeEnabled "+passcodeEnabled);
		
		//If later is selected, check if later days has passed.
		
			if(quickViewLaterEnabled) {
				
				int quickViewLaterCounter = quickView.getLaterCounter();
				
				Log.i(logTag, "quickViewLaterCounter "+quickViewLaterCounter);
				
				if(quickViewLaterCounter >= noOfdays){
					
					//Once the days has been reached, enable the remainder again.
					
					quickView.setLaterEnabled(false);
					quickViewLaterEnabled = false;
					
				}else{
					quickViewLaterCounter++;
					quickView.setLaterCounter(quickViewLaterCounter);
				}
				
			}
			
			if(passcodeLaterEnabled) {
				
				int passcodeLaterCounter = passcode.getLaterCounter();
				
				Log.i(logTag, "passcodeLaterCounter "+passcodeLaterCounter);
				
				if(passcodeLaterCounter >= noOfdays){
					
					//Once the days has been reached, enable the remainder again.
					
					passcode.setLaterEnabled(false);					
					passcodeLaterEnabled  =false;
					
				}else{
					passcodeLaterCounter++;
					passcode.setLaterCounter(passcodeLaterCounter);
				}
				
			}
			
			if(androidPayLaterEnabled) {
				
				int androidPayLaterCounter = androidPay.getLaterCounter();
				
				Log.i(logTag, "androidPayLaterCounter "+androidPayLaterCounter);
				
				if(androidPayLaterCounter >= noOfdays){
					
					// Once the days has been reached, enable the remainder again.
					
					androidPay.setLaterEnabled(false);					
					androidPayLaterEnabled  = false;
					
				}else{
					androidPayLaterCounter++;
					androidPay.setLaterCounter(androidPayLaterCounter);
				}
				
			}
			
			if(samsungPayLaterEnabled) {
				
				int samsungPayLaterCounter = samsungPay.getLaterCounter();
				
				Log.i(logTag, "samsungPayLaterCounter "+samsungPayLaterCounter);
				
				if(samsungPayLaterCounter >= noOfdays){
					
					// Once the days has been reached, enable the remainder again.
					
					samsungPay.setLaterEnabled(false);					
					samsungPayLaterEnabled = false;
					
				}else{
					
					samsungPayLaterCounter++;
					samsungPay.setLaterCounter(samsungPayLaterCounter);
				}
				
			}
		
		// A feature is pending when its reminder is not enabled, it has fewer than two no-thanks
		// taps (0 or 1 qualify, 2 does not) and no later deferral is active after the countdowns
		// above. With no pending feature the result is false, whatever the timestamps say.
		boolean show;
		//If any of the remainders is still pending
		if(((!quickViewEnabled && quickViewCounter < 2 && !quickViewLaterEnabled)
				|| (!passcodeEnabled && passcodeCounter < 2 && !passcodeLaterEnabled)
				|| (!cliEnabled && cliCounter < 2 && !cliLaterEnabled)
				|| (!androidPayEnabled && androidPayCounter < 2 && !androidPayLaterEnabled)
				|| (!samsungPayEnabled && samsungPayCounter < 2 && !samsungPayLaterEnabled))
				|| (!fingerprintEnabled && fingerprintCounter < 2 && !fingerprintLaterEnabled)) {
			
			Log.i(logTag, " quickViewCount "+quickViewCounter+" passcodeCount "+passcodeCounter+" quickViewLaterEnabled "+quickViewLaterEnabled+" passcodeLaterEnabled "+passcodeLaterEnabled);
			Log.i(logTag, "cliEnabled : "+cliEnabled+" cliCount : "+cliCounter+" cliLaterEnabled : "+cliLaterEnabled);
			
			//if nothanks is not enabled 
			if( !quickViewNothanksEnabled && !passcodeNothanksEnabled && !cliNothanksEnabled && !androidPayEnabled && !samsungPayEnabled && !fingerprintNothanksEnabled	) {
				show = true;
			} else {
				// If the "No Thanks" days exceeded the argument days for any feature
				show = quickViewNothanksEnabled && Utils.daysSince(quickViewTimeStemp) > noDays;
				if(  passcodeNothanksEnabled && Utils.daysSince(passcodeTimeStemp) > noDays) {
					show = true;
				}if(cliNothanksEnabled && Utils.daysSince(cliTimeStemp) > noDays ) {
					show = true;
				}
				if(androidPayNothanksEnabled && Utils.daysSince(androidPayTimeStemp) > noDays ) {
					show = true;
				} if(samsungPayNothanksEnabled && Utils.daysSince(samsungPayTimeStemp) > noDays ) {
					show = true;
				}
				if(fingerprintNothanksEnabled && Utils.daysSince(fingerprintTimeStemp) > noDays ) {
					show = true;
				}

				/**
				 *  Unless every feature has "No Thanks" enabled, the remainder is shown.
				 */
				if(!quickViewNothanksEnabled || !passcodeNothanksEnabled || !cliNothanksEnabled || !androidPayNothanksEnabled || !samsungPayNothanksEnabled || !fingerprintNothanksEnabled ) {
					show = true;
				}
			}
			
		} else {
			// No pending feature, so the no-thanks checks are skipped entirely.
			show = false;
		}
		return show;
	}
	
	/**
	 * Builds the list of reminder images to fetch: two entries per qualifying feature, with image
	 * ids 1 and 2 and the feature's image name in the URL field. Features are added in the order
	 * Cli, Fingerprint, Passcode, QuickView, SamsungPay, AndroidPay. It reads but never writes
	 * feature preferences. The context argument serves the share-data lookup and the download
	 * call, while preferences still come from the stored appContext.
	 */
	public void queueReminderImages(Activity context){
		WhatsNewPreferences prefs = WhatsNewPreferences.getInstance(appContext);
		
		WhatsNewPreferences.Feature quickView = prefs.getFeature("QuickView");
		WhatsNewPreferences.Feature passcode = prefs.getFeature("Passcode");
		WhatsNewPreferences.Feature cli = prefs.getFeature("Cli");
		WhatsNewPreferences.Feature fingerprint = prefs.getFeature("Fingerprint");
		WhatsNewPreferences.Feature androidPay = prefs.getFeature("AndroidPay");
		WhatsNewPreferences.Feature samsungPay = prefs.getFeature("SamsungPay");
		
		int quickViewCounter = quickView.getNoThanksCounter();
		int passcodeCounter = passcode.getNoThanksCounter();
		
		long quickViewTimeStemp = quickView.getNoThanksTimeStamp();
		long passcodeTimeStemp = passcode.getNoThanksTimeStamp();
		
		boolean quickViewLaterEnabled = quickView.isLaterEnabled();
		boolean passcodeLaterEnabled = passcode.isLaterEnabled();
		
		boolean quickViewNothanksEnabled = quickView.isNoThanksEnabled();
		boolean passcodeNothanksEnabled = passcode.isNoThanksEnabled();
		
		boolean quickViewEnabled = quickView.isReminderEnabled();
		boolean passcodeEnabled =  passcode.isReminderEnabled();
		
		int androidPayCounter = androidPay.getNoThanksCounter();		
		long androidPayTimeStemp = androidPay.getNoThanksTimeStamp();
		boolean androidPayLaterEnabled = androidPay.isLaterEnabled();
		boolean androidPayNothanksEnabled = androidPay.isNoThanksEnabled();
		boolean androidPayEnabled = androidPay.isReminderEnabled();
		
		int samsungPayCounter = samsungPay.getNoThanksCounter();		
		long samsungPayTimeStemp = samsungPay.getNoThanksTimeStamp();
		boolean samsungPayLaterEnabled = samsungPay.isLaterEnabled();
		boolean samsungPayNothanksEnabled = samsungPay.isNoThanksEnabled();
		boolean samsungPayEnabled = samsungPay.isReminderEnabled();
		
		ArrayList<ImageDownloadBean> reminderQueue = new ArrayList<ImageDownloadBean>();

		// Cli qualifies only when the shared data store holds an eligibility entry that reports
		// eligible; a missing entry leaves isCLIEligible false and skips Cli.
		CreditEligibility creditEligibility = (CreditEligibility) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.card_cli_eligibility_info));

		boolean isCLIEligible = false;
		
		if(creditEligibility != null){
			isCLIEligible = creditEligibility.getIsCLIEligible();
		}

		long noDays = prefs.getNoThanksDays();
		
		int cliCounter = cli.getNoThanksCounter();
		long cliTimeStemp = cli.getNoThanksTimeStamp();

		boolean cliLaterEnabled = cli.isLaterEnabled();
		boolean cliNothanksEnabled = cli.isNoThanksEnabled();
		boolean cliEnabled = cli.isReminderEnabled();

		// Rule shared by every feature below: fewer than two no-thanks taps, no later deferral and
		// reminder not enabled. If no-thanks is set, images are queued only once Utils.daysSince
		// for its timestamp exceeds noDays; otherwise they are queued straight away.
		if(cliCounter < 2 && !cliLaterEnabled && !cliEnabled && isCLIEligible){
			
			if(cliNothanksEnabled){
				
				if(Utils.daysSince(cliTimeStemp) > noDays){
					// These image names are the same keys hasPendingImages later passes to
					// getCachedBitmap.
					ImageDownloadBean m1 = new ImageDownloadBean();
					m1.setImageUrl("cli-new");
					m1.setImageId(1);
					reminderQueue.add(m1);

					ImageDownloadBean m2 = new ImageDownloadBean();
					m2.setImageUrl("cli-new");
					m2.setImageId(2);
					reminderQueue.add(m2);
				}
				
			}else{

				ImageDownloadBean m1 = new ImageDownloadBean();
				m1.setImageUrl("cli-new");
				m1.setImageId(1);
				reminderQueue.add(m1);

				ImageDownloadBean m2 = new ImageDownloadBean();
				m2.setImageUrl("cli-new");
				m2.setImageId(2);
				reminderQueue.add(m2);
			}
		}

		noDays = prefs.getNoThanksDays();

		int fingerprintCounter = fingerprint.getNoThanksCounter();
		long fingerprintTimeStemp = fingerprint.getNoThanksTimeStamp();

		boolean fingerprintLaterEnabled = fingerprint.isLaterEnabled();
		boolean fingerprintNothanksEnabled = fingerprint.isNoThanksEnabled();
		boolean fingerprintEnabled = fingerprint.isReminderEnabled();

		// Unlike hasPendingImages, no device-support, wallet or feature-switch check gates the
		// fingerprint, Samsung Pay or Android Pay entries here.
		if(fingerprintCounter < 2 && !fingerprintLaterEnabled && !fingerprintEnabled){

			if(fingerprintNothanksEnabled){

				if(Utils.daysSince(fingerprintTimeStemp) > noDays){
					ImageDownloadBean m1 = new ImageDownloadBean();
					m1.setImageUrl("fingerprint_setup_img");
					m1.setImageId(1);
					reminderQueue.add(m1);

					ImageDownloadBean m2 = new ImageDownloadBean();
					m2.setImageUrl("fingerprint_setup_img");
					m2.setImageId(2);
					reminderQueue.add(m2);
				}

			}else{

				ImageDownloadBean m1 = new ImageDownloadBean();
				m1.setImageUrl("fingerprint_setup_img");
				m1.setImageId(1);
				reminderQueue.add(m1);

				ImageDownloadBean m2 = new ImageDownloadBean();
				m2.setImageUrl("fingerprint_setup_img");
				m2.setImageId(2);
				reminderQueue.add(m2);
			}
		}
		
		if(passcodeCounter < 2 && !passcodeLaterEnabled && !passcodeEnabled){
			
			if(passcodeNothanksEnabled){
				
				if(Utils.daysSince(passcodeTimeStemp) > noDays){
					ImageDownloadBean m1 = new ImageDownloadBean();
					m1.setImageUrl("passcode-new");
					m1.setImageId(1);
					reminderQueue.add(m1);

					ImageDownloadBean m2 = new ImageDownloadBean();
					m2.setImageUrl("passcode-new");
					m2.setImageId(2);
					reminderQueue.add(m2);
				}		
				
			}else{

				ImageDownloadBean m1 = new ImageDownloadBean();
				m1.setImageUrl("passcode-new");
				m1.setImageId(1);
				reminderQueue.add(m1);

				ImageDownloadBean m2 = new ImageDownloadBean();
				m2.setImageUrl("passcode-new");
				m2.setImageId(2);
				reminderQueue.add(m2);
			}
		}
		
		if(quickViewCounter < 2 && !quickViewLaterEnabled && !quickViewEnabled){
			
			if(quickViewNothanksEnabled){
				
				if(Utils.daysSince(quickViewTimeStemp) > noDays){
					ImageDownloadBean m1 = new ImageDownloadBean();
					m1.setImageUrl("quickview-new");
					m1.setImageId(1);
					reminderQueue.add(m1);

					ImageDownloadBean m2 = new ImageDownloadBean();
					m2.setImageUrl("quickview-new");
					m2.setImageId(2);
					reminderQueue.add(m2);
				}		
				
			}else{
				
				ImageDownloadBean m1 = new ImageDownloadBean();
				m1.setImageUrl("quickview-new");
				m1.setImageId(1);
				reminderQueue.add(m1);

				ImageDownloadBean m2 = new ImageDownloadBean();
				m2.setImageUrl("quickview-new");
				m2.setImageId(2);
				reminderQueue.add(m2);
			}
		}
		
		if(samsungPayCounter < 2 && !samsungPayLaterEnabled && !samsungPayEnabled){
			
			if(samsungPayNothanksEnabled){
				
				if(Utils.daysSince(samsungPayTimeStemp) > noDays){
					ImageDownloadBean m1 = new ImageDownloadBean();
					m1.setImageUrl("SamsungPay_");
					m1.setImageId(1);
					reminderQueue.add(m1);

					ImageDownloadBean m2 = new ImageDownloadBean();
					m2.setImageUrl("SamsungPay_");
					m2.setImageId(2);
					reminderQueue.add(m2);
				}		
				
			}else{
				
				ImageDownloadBean m1 = new ImageDownloadBean();
				m1.setImageUrl("SamsungPay_");
				m1.setImageId(1);
				reminderQueue.add(m1);

				ImageDownloadBean m2 = new ImageDownloadBean();
				m2.setImageUrl("SamsungPay_");
				m2.setImageId(2);
				reminderQueue.add(m2);
			}
		}
		
		if(androidPayCounter < 2 && !androidPayLaterEnabled && !androidPayEnabled){
			
			if(androidPayNothanksEnabled){
				
				if(Utils.daysSince(androidPayTimeStemp) > noDays){
					ImageDownloadBean m1 = new ImageDownloadBean();
					m1.setImageUrl("androidpay-");
					m1.setImageId(1);
					reminderQueue.add(m1);

					ImageDownloadBean m2 = new ImageDownloadBean();
					m2.setImageUrl("androidpay-");
					m2.setImageId(2);
					reminderQueue.add(m2);
				}		
				
			}else{

				ImageDownloadBean m1 = new ImageDownloadBean();
				m1.setImageUrl("androidpay-");
				m1.setImageId(1);
				reminderQueue.add(m1);

				ImageDownloadBean m2 = new ImageDownloadBean();
				m2.setImageUrl("androidpay-");
				m2.setImageId(2);
				reminderQueue.add(m2);
			}
		}
		
		// With something queued, the download helper takes over the list. With nothing queued, the
		// pending counters are reset to 0 and handed straight to continueAfterDownloads.
		if(reminderQueue != null && !reminderQueue.isEmpty()){
			
			com.talrolio.mobile.card.common.utils.Utils.log(logTag, "downloading , reminder queue size " + reminderQueue.size());
			
			// The helper is obtained with the activity that DiscoverActivityManager reports as
			// active, which need not be the context argument.
			WhatsNewDownloadImagesHelper.getInstance(DiscoverActivityManager.getActiveActivity()).downloadAllImages(context, reminderQueue, context);	
			
		}else{
			com.talrolio.mobile.card.common.utils.Utils.log(logTag, "reminder queue of images is empty");
			
			pendingIndex = 0;
			pendingCount = 0;

			WhatsNewDownloadImagesHelper.getInstance(DiscoverActivityManager.getActiveActivity()).continueAfterDownloads(context,pendingIndex,pendingCount);
		}
	}
		
	/**
	 * Copies the no-thanks and later-day settings from an AccountDetails bean into the preferences
	 * that shouldShowWhatsNew and the image checks read back. Any other argument type makes the
	 * cast throw ClassCastException. Nothing is written unless dynamicProperties and its
	 * noThanksDays are both present. Each value is parsed just before its write, so a non-numeric
	 * noThanksDays stores nothing, while a bad reminderLaterDays leaves the new noThanksDays
	 * already committed.
	 */
	public void applyDynamicProperties(final Object dataBean) {
		// If there are any dynamic properties defined then save in preference file for later usage
		if(((AccountDetails)dataBean).dynamicProperties != null && ((AccountDetails)dataBean).dynamicProperties.noThanksDays != null ){
			
			WhatsNewPreferences prefs = WhatsNewPreferences.getInstance(appContext);
			prefs.setNoThanksDays(Integer.parseInt(((AccountDetails)dataBean).dynamicProperties.noThanksDays));
			prefs.setRemainderLaterDays(Integer.parseInt(((AccountDetails)dataBean).dynamicProperties.reminderLaterDays));			
		}			
	}
	
	/**
	 * Decides whether the reminder mapped to wnReminderCode is visible. When closed while a
	 * deferred reminder is pending (or for code 1), the reminder is deferred to a later stage.
	 * @param wnReminderCode
	 * @param isClosed
	 */
	public boolean checkDeferredReminder(int wnReminderCode, boolean isClosed){
		boolean reminderVisible = false;
		// Reading the flag also clears it, so each stored deferral surfaces at most once. Example:
		// code 1 with isClosed true sets the flag and returns false; a later call with code 2 and
		// isClosed false consumes it and returns true. Code 2, closed with a flag pending, clears
		// it and sets it again, so the reminder stays deferred.
		boolean headsUp = consumeDeferredReminder();
		if((isClosed && headsUp) || (isClosed && wnReminderCode == 1)) {
			setDeferredReminder();
		}
		// Code 1 is visible whenever the reminder is not closed; any other code is visible only
		// when a deferred flag was just consumed.
		if((!isClosed && headsUp) || (!isClosed && wnReminderCode == 1)) {
			reminderVisible = true;
		}
		return reminderVisible;
	}
	
	/**
	 * Written with an immediate commit, so the flag persists for the next checkDeferredReminder
	 * call.
	 */
	private void setDeferredReminder(){
		WhatsNewPreferences prefs = WhatsNewPreferences.getInstance(appContext);
		prefs.setDeferredReminder(true);
	}
	
	/**
	 * Returns the stored flag and, when it was set, removes it with a commit before returning.
	 */
	private boolean consumeDeferredReminder() {
		WhatsNewPreferences prefs = WhatsNewPreferences.getInstance(appContext);
		boolean defferedStatus = prefs.isDeferredReminder();
		if(defferedStatus) {
			WhatsNewPreferences.getInstance(appContext).clearDeferredReminder();
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns true as soon as one pending feature has its image already cached, checking
	 * AndroidPay, SamsungPay, Cli, Fingerprint, Passcode and QuickView in that order; returns
	 * false if none does. Not read-only: when a feature's no-thanks window has passed, it clears
	 * that feature's no-thanks flag before looking at the cache. The clear stays even if no bitmap
	 * is found, so later calls skip the timestamp test for that feature.
	 */
	public boolean hasPendingImages(){
		CardImageDownloader cad = new CardImageDownloader(appContext,null);
		WhatsNewPreferences prefs = WhatsNewPreferences.getInstance(appContext);
		
		WhatsNewPreferences.Feature quickView = prefs.getFeature("QuickView");
		WhatsNewPreferences.Feature passcode = prefs.getFeature("Passcode");
		WhatsNewPreferences.Feature cli = prefs.getFeature("Cli");
		WhatsNewPreferences.Feature fingerprint = prefs.getFeature("Fingerprint");
		WhatsNewPreferences.Feature androidPay = prefs.getFeature("AndroidPay");
		WhatsNewPreferences.Feature samsungPay = prefs.getFeature("SamsungPay");

		int quickViewCounter = quickView.getNoThanksCounter();
		int passcodeCounter = passcode.getNoThanksCounter();
		
		int androidPayCounter = androidPay.getNoThanksCounter();
		int samsungPayCounter = samsungPay.getNoThanksCounter();
		
		long quickViewTimeStemp = quickView.getNoThanksTimeStamp();
		long passcodeTimeStemp = passcode.getNoThanksTimeStamp();
		
		long androidPayTimeStemp = androidPay.getNoThanksTimeStamp();
		long samsungPayTimeStemp = samsungPay.getNoThanksTimeStamp();
		
		boolean quickViewLaterEnabled = quickView.isLaterEnabled();
		boolean passcodeLaterEnabled = passcode.isLaterEnabled();
		
		boolean androidPayLaterEnabled = androidPay.isLaterEnabled();
		boolean samsungPayLaterEnabled = samsungPay.isLaterEnabled();
		
		boolean quickViewNothanksEnabled = quickView.isNoThanksEnabled();
		boolean passcodeNothanksEnabled = passcode.isNoThanksEnabled();
		
		boolean androidPayNothanksEnabled = androidPay.isNoThanksEnabled();
		boolean samsungPayNothanksEnabled = samsungPay.isNoThanksEnabled();
		
		boolean quickViewEnabled = quickView.isReminderEnabled();
		boolean passcodeEnabled =  passcode.isReminderEnabled();
		
		boolean androidPayEnabled = androidPay.isReminderEnabled();
		boolean samsungPayEnabled = samsungPay.isReminderEnabled();
		
		// Number of days to wait before the user see the remainder again
		int noOfdays = prefs.getRemainderLaterDays();
		
		long noDays = prefs.getNoThanksDays();
		
		int cliCounter = cli.getNoThanksCounter();

		boolean isCLIEligible = false;

		CreditEligibility creditEligibilityData = (CreditEligibility) CardShareDataStore.getInstance(appContext).getValue(appContext.getString(R.string.card_cli_eligibility_info));

		if(creditEligibilityData != null){
			isCLIEligible = creditEligibilityData.getIsCLIEligible();
		}

		long cliTimeStemp = cli.getNoThanksTimeStamp();

		boolean cliLaterEnabled = cli.isLaterEnabled();
		boolean cliNothanksEnabled = cli.isNoThanksEnabled();
		boolean cliEnabled = cli.isReminderEnabled();		

		// Android pay reminder image check
		if(androidPayCounter < 2 && !androidPayLaterEnabled && !androidPayEnabled && WalletHelper.getInstance().canUseAndroidPay(appContext)){
			
			if(androidPayNothanksEnabled) {
				if(Utils.daysSince(androidPayTimeStemp) > noDays) {
					androidPay.setNoThanksEnabled(false);					
					// Every cache lookup in this method passes -1 as the image id, while
					// queueReminderImages queues ids 1 and 2.
					Bitmap androidPayBitmap = cad.getCachedBitmap("androidpay-", -1);
					if(androidPayBitmap != null) {
						return true;
					}
				}
				
			} else {
				Bitmap androidPayBitmap = cad.getCachedBitmap("androidpay-", -1);
				if(androidPayBitmap != null) {
					return true;
				}
			}
		}

		// Samsung pay reminder image check
		if(samsungPayCounter < 2 && !samsungPayLaterEnabled && !samsungPayEnabled && WalletHelper.getInstance().canUseSamsungPay(appContext)){
			
			if(samsungPayNothanksEnabled) {
				if(Utils.daysSince(samsungPayTimeStemp) > noDays) {
					samsungPay.setNoThanksEnabled(false);					
					Bitmap samsungPayLogo = cad.getCachedBitmap("SamsungPay_", -1);
					if(samsungPayLogo != null) {
						return true;
					}
				}
				
			} else {
				Bitmap samsungPayLogo = cad.getCachedBitmap("SamsungPay_", -1);
				if(samsungPayLogo != null) {
					return true;
				}
			}
		}
		// CLI reminder image check
		if( cliCounter < 2 && !cliLaterEnabled && !cliEnabled && isCLIEligible ) {

			if(cliNothanksEnabled) {
				if(Utils.daysSince(cliTimeStemp) > noDays) {
					cli.setNoThanksEnabled(false);

					Bitmap cliImage = cad.getCachedBitmap("cli-new", -1);
					if( cliImage != null && com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.sub_section_title_credit_line_increase)) {
						return true;
					}
				}
				
			} else {
				Bitmap cliImage = cad.getCachedBitmap("cli-new", -1);
				if( cliImage != null && com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.sub_section_title_credit_line_increase)) {
					return true;
				}
			}
		}

		//Fingerprint reminder image check
		int fingerprintCounter = fingerprint.getNoThanksCounter();
		long fingerprintTimeStemp = fingerprint.getNoThanksTimeStamp();

		boolean fingerprintLaterEnabled = fingerprint.isLaterEnabled();
		boolean fingerprintNothanksEnabled = fingerprint.isNoThanksEnabled();
		boolean fingerprintEnabled = fingerprint.isReminderEnabled();

		// Fingerprint is checked only on devices that FingerPrintUtils reports as supported, and
		// its image also needs the fingerprint feature switch to be on.
		if(FingerPrintUtils.isFingerprintSupported(appContext) && fingerprintCounter < 2 && !fingerprintLaterEnabled && !fingerprintEnabled){
			if(fingerprintNothanksEnabled) {
				if(Utils.daysSince(fingerprintTimeStemp) > noDays) {
					fingerprint.setNoThanksEnabled(false);

					Bitmap fingerprintAlert = cad.getCachedBitmap("fingerprint_setup_img", -1);
					if(fingerprintAlert != null && com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.fingerprint_kill_switch_constant)) {
						return true;
					}
				}

			} else {
				Bitmap fingerprintAlert = cad.getCachedBitmap("fingerprint_setup_img", -1);
				if(fingerprintAlert != null && com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.fingerprint_kill_switch_constant)) {
					return true;
				}
			}
		}

		// Passcode and QuickView need only the pending rule and a cached image.
		if(passcodeCounter < 2 && !passcodeLaterEnabled && !passcodeEnabled){
			
			if(passcodeNothanksEnabled) {
				if(Utils.daysSince(passcodeTimeStemp) > noDays) {
					passcode.setNoThanksEnabled(false);					
					Bitmap passcodeLogo = cad.getCachedBitmap("passcode-new", -1);
					if(passcodeLogo != null) {
						return true;
					}
				}
				
			} else {
				Bitmap passcodeLogo = cad.getCachedBitmap("passcode-new", -1);
				if(passcodeLogo != null) {
					return true;
				}
			}
		}		
		
		if(quickViewCounter < 2 && !quickViewLaterEnabled && !quickViewEnabled){
			
			if(quickViewNothanksEnabled) {
				if(Utils.daysSince(quickViewTimeStemp) > noDays) {
					quickView.setNoThanksEnabled(false);					
					Bitmap quickviewLogo = cad.getCachedBitmap("quickview-new", -1);
					if(quickviewLogo != null) {
						return true;
					}
				}
				
			} else {
				Bitmap quickviewLogo = cad.getCachedBitmap("quickview-new", -1);
				if(quickviewLogo != null) {
					return true;
				}
			}
		}
		
		// No feature had both a due reminder and a cached image.
		return false;
	}
}
