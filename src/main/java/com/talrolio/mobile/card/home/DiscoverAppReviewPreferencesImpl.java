/*
 * Persists the app-review prompt state in a private SharedPreferences file: a home-page visit
 * counter and two boolean flags. Each setter writes a single key with a synchronous commit. Each
 * getter returns 0 or false when its key has never been written.
 */
package com.talrolio.mobile.card.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.card.home.interfaces.DiscoverAppReviewPreferences;

public class DiscoverAppReviewPreferencesImpl implements DiscoverAppReviewPreferences{

    /**
     * The file name is the interface's simple name, so renaming that interface would switch to a
     * new, empty preferences file.
     */
    private static final String prefsName = DiscoverAppReviewPreferences.class.getSimpleName();

    private final SharedPreferences prefs;

    public DiscoverAppReviewPreferencesImpl(Context context){
        prefs = context.getApplicationContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public int getLaunchCount(){
        return prefs.getInt("ac_home_page_visit_counter", 0);
    }

    @Override
    public void setLaunchCount(int count){
        prefs.edit().putInt("ac_home_page_visit_counter", count).commit();
    }

    @Override
    public void setReviewed(boolean isReviewed) {
        prefs.edit().putBoolean("no_thanks_clicked", isReviewed).commit();
    }

    @Override
    public boolean isRemindLater() {
        boolean isRemindLater = prefs.getBoolean("no_thanks_clicked", false);
        return isRemindLater;
    }


    @Override
    public void setRemindLater(boolean remindMeLater) {
        prefs.edit().putBoolean("remind_me_later_clicked", remindMeLater).commit();
    }


    @Override
    public boolean isReviewed() {
        boolean isReviewed = prefs.getBoolean("remind_me_later_clicked", false);
        return isReviewed;
    }
}
