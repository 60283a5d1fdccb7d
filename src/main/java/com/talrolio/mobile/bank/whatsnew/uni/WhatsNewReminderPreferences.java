/*
 * Keeps the reminder's state in the private WHATS_NEW_REMINDER preferences: a login count, the
 * first no-thanks time and a second-no-thanks flag.
 */
package com.talrolio.mobile.bank.whatsnew.uni;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class WhatsNewReminderPreferences {
    private final SharedPreferences prefs;
    private WhatsNewReminderPreferences(final Context context) { 
    	this.prefs = context.getSharedPreferences("WHATS_NEW_REMINDER", Context.MODE_PRIVATE); 
    }
    
    public static WhatsNewReminderPreferences getInstance(final Context context) {
        // Each call makes a new wrapper, but every wrapper uses the same preferences file.
        return new WhatsNewReminderPreferences(context);
        
    }
    
    public int getUserLoginCount() {
        return prefs.contains("userNoOfLogin") == true ? prefs.getInt("userNoOfLogin", 0) : 0;        
    }
    
    public WhatsNewReminderPreferences setUserLoginCount(final int userLoginCount) {
        prefs.edit().putInt("userNoOfLogin", userLoginCount).commit();        
        return this;
    }
    
    public void clearUserLoginCount() {
        prefs.edit().remove("userNoOfLogin").commit();
    }
    
    public boolean shouldShowReminder() {
        final long noThanksDay = prefs.getLong("noOfNoThanksDays", 3888000001L);
        Date today = new Date();
        // The difference is in milliseconds. With no stored time, the default makes the difference
        // huge, so the reminder shows. After a no-thanks at time T, it shows again only once now
        // is past T plus 3888000000 ms (45 days), and never once the second flag is set.
        return 3888000000L < (today.getTime() - noThanksDay) && !isSecondNoThanksClicked() ? true : false;
    }

    public void setNoThanksTime() { 
        prefs.edit().putLong("noOfNoThanksDays", new Date().getTime()).commit();        
    }

    public long getNoThanksTime() { return prefs.getLong("noOfNoThanksDays", 0L); } 

    public void setSecondNoThanksClicked() { prefs.edit().putBoolean("isSecondTimeNoThanksClicked", true).commit(); }

    public boolean isSecondNoThanksClicked() { return prefs.getBoolean("isSecondTimeNoThanksClicked", false); }
}
