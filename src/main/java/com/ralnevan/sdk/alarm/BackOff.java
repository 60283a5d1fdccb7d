/*
 * Steps through a retry delay table: a subclass supplies a key prefix and an interval array, and
 * the position is kept through Preferences under the prefix plus "_Index", starting at 0.
 */
package com.ralnevan.sdk.alarm;

import android.content.Context;

import com.ralnevan.sdk.Preferences;

public abstract class BackOff {

    private Context context;

    BackOff(Context context) {
        this.context = context;
    }

    public abstract String getKeyPrefix();

    private String getIndexKey() {
        return getKeyPrefix() + "_Index";
    }

    private int getIndex() {
        return Preferences.a(context, getIndexKey(), 0);
    }

    public abstract long[] getIntervals();

    public long getDelay() {
        int index = getIndex();
        // Entries are scaled by 60*1000, so an entry of 5 gives 300000, computed in long.
        return getIntervals()[index]*60*1000;
    }

    public void reset() {
        Preferences.b(context, getIndexKey(), 0);
    }

    public void advance() {
        int index = getIndex();
        // Stops at the last entry: with three intervals index 2 stays 2, so later delays repeat
        // the final interval until reset writes 0.
        index = (index < getIntervals().length-1) ? index+1 : index;
        Preferences.b(context, getIndexKey(), index);
    }
}
