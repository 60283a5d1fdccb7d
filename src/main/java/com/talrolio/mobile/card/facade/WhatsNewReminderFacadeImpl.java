/*
 * Stores the user's reminder choices for three what's-new features and reports whether the current
 * account type already has a device count recorded. Each feature method looks up its feature by a
 * fixed name in the context's WhatsNewPreferences and sets the reminder flag from the argument.
 * isDeviceAlreadyLogin picks a preference key from the global current account type.
 */
package com.talrolio.mobile.card.facade;

import android.content.Context;

import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences.Feature;
import com.talrolio.mobile.common.facade.WhatsNewReminderFacade;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;

public class WhatsNewReminderFacadeImpl implements WhatsNewReminderFacade{



    @Override
    public void isAllowPasscodeAccess(final Context context, final boolean isEnable) {

        final Feature quickview = WhatsNewPreferences.getInstance(context)
                .getFeature("Passcode");
        quickview.setReminderEnabled(isEnable);
        // Enabling also clears the later flag; disabling leaves the later flag as it was.
        if (isEnable) {
            quickview.setLaterEnabled(false);
        }

    }

    @Override
    public void isAllowQuickViewAccess(final Context context, final boolean isEnable) {
        final Feature quickview = WhatsNewPreferences.getInstance(context)
                .getFeature("QuickView");
        quickview.setReminderEnabled(isEnable);
        if (isEnable) {
            quickview.setLaterEnabled(false);

        }
    }

    @Override
    public void isAllowFingerPrintAccess(final Context context, final boolean isEnable) {

        final Feature fingerprint = WhatsNewPreferences.getInstance(context)
                .getFeature("Fingerprint");
        fingerprint.setReminderEnabled(isEnable);
        if (isEnable) {
            fingerprint.setLaterEnabled(false);
        }

    }
    
    @Override
    public boolean isDeviceAlreadyLogin(Context context){
    	WhatsNewPreferences whatsNew = WhatsNewPreferences.getInstance(context);    	
    	int devicesCount=0;
    	 // Bank and card accounts each read their own key, and any other account type, including
    	 // none, reads the sso key.
    	 if(Globals.getCurrentAccount() == AccountType.BANK_ACCOUNT){
    		 	devicesCount=whatsNew.getHFPrefValue("bank");
    	 }else if(Globals.getCurrentAccount() == AccountType.CARD_ACCOUNT){
    		 devicesCount=whatsNew.getHFPrefValue("card");
    	 }else{
    		 devicesCount=whatsNew.getHFPrefValue("sso");
    	 }
    	 
    	// Only a positive count means logged in: a stored 2 gives true, while 0 or a negative
    	// value gives false.
    	return devicesCount > 0 ? true : false;
    }

}
