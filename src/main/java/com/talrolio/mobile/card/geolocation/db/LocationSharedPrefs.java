/*
 * Keeps small flags and timestamps for the geolocation feature in one private SharedPreferences
 * file. These cover first-run state, rewards reminder sign-up and check times, per-promo sign-up
 * flags, the proximity service kill switch and the time of the last location refresh. Every getter
 * opens the file afresh and returns a fixed default when the key is absent, and every setter
 * writes with commit(), which saves synchronously. setProximityServiceKilled also starts or stops
 * the location service through LocationFacade, and isLocationCacheStale compares the stored
 * refresh time with the clock.
 */
package com.talrolio.mobile.card.geolocation.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.geolocation.LocationFacade;

public class LocationSharedPrefs {

    private static String PREFERENCE_NAME = "LocationSharedPrefs";

    private static String PROXIMITY_SERVICE_KILL_SWITCH_ON = "proximityServiceKillSwitchOn";

    private static String REWARDS_REMINDERS = "rewardsReminders";

    private static String HAS_CHECKED_REWARDS_REMINDER = "hasCheckedRewardsReminder";

    private static String LAST_CHECKED_REWARDS_REMINDER = "lastCheckedRewardsReminder";

    private static String LAST_LOCATION_REFRESH = "proximityServiceLastLocationRefresh";

    private static String PROMO_CODE_PREFERENCE = "promoCode";

    private static String FIRST_RUN = "firstRun";

    private String TAG = getClass().getSimpleName();

    Context mContext;

    public LocationSharedPrefs(Context context) {
        mContext = context;
    }

    /**
     * Reports true until setFirstRunDone has been called, and again after clearAll.
     */
    public boolean isFirstRun() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(FIRST_RUN, true);
    }

    public void setFirstRunDone() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean(FIRST_RUN, false).commit();
    }

    /**
     * Returns 0 when never set, so the time elapsed since then equals the current epoch
     * milliseconds.
     */
    public long getLastCheckedRewardsReminders() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getLong(LAST_CHECKED_REWARDS_REMINDER, 0);
    }

    public void setLastCheckedRewardsReminders() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit()
                .putLong(LAST_CHECKED_REWARDS_REMINDER, System.currentTimeMillis())
                .commit();
    }

    public boolean hasCheckedRewardsReminder() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(HAS_CHECKED_REWARDS_REMINDER, false);
    }

    public void setHasCheckedRewardsReminder() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean(HAS_CHECKED_REWARDS_REMINDER, true).commit();
    }

    public void setSignedUpForRewardsReminders(boolean isSignedUp) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean(REWARDS_REMINDERS, isSignedUp).commit();
    }

    public boolean isSignedUpForRewardsReminders() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(REWARDS_REMINDERS, false);
    }

    /**
     * Each promo gets its own key, built from the prefix, a colon and the code, so code ABC is
     * stored under promoCode:ABC. A null code becomes promoCode:null through string concatenation.
     */
    public boolean isSignedUpForPromo(String promoCode) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(PROMO_CODE_PREFERENCE + ":" + promoCode, false);
    }

    public void setSignedUpForPromo(String promoCode, boolean isSignedUp) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PROMO_CODE_PREFERENCE + ":" + promoCode, isSignedUp).commit();
    }

    public boolean isProximityServiceKilled() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(PROXIMITY_SERVICE_KILL_SWITCH_ON, false);
    }

    /**
     * The flag is committed first. Then the location service is stopped when isKilled is true and
     * started when it is false, so each call acts on the service even if the flag already held
     * that value.
     */
    public void setProximityServiceKilled(boolean isKilled) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PROXIMITY_SERVICE_KILL_SWITCH_ON, isKilled).commit();
        // call the facade based on the kill switch.
        if(isKilled) {
            new LocationFacade(mContext).stopLocationService();
        } else {
            new LocationFacade(mContext).startLocationService();
        }
    }

    public long getLastLocationRefresh() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getLong(LAST_LOCATION_REFRESH, 0);
    }

    public void setLastLocationRefresh() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit()
                .putLong(LAST_LOCATION_REFRESH, System.currentTimeMillis())
                .commit();
    }

    /**
     * Removes every key in this file, including the first-run and kill switch flags, without
     * starting or stopping the service.
     */
    public void clearAll() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    /**
     * 1000 * 60 * 60 * 24 is 86,400,000 ms and fits in an int before widening. A refresh 25 hours
     * ago gives 90,000,000, which is stale. Exactly 24 hours is not stale, since the test is
     * strict. With no stored refresh the difference is the whole epoch time, so the cache is
     * stale.
     */
    public boolean isLocationCacheStale() {
        long twentyfourHours = 1000 * 60 * 60 * 24;
        long diff = System.currentTimeMillis() - getLastLocationRefresh();
        boolean isStale = (diff > twentyfourHours);
        Log.v(TAG, "Cache is stale: " + isStale);
        return isStale;
    }
}
