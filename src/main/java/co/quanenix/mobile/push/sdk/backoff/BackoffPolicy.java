package co.quanenix.mobile.push.sdk.backoff;

import android.content.Context;

import co.evtavia.mobile.push.sdk.SharedPrefs;

/**
 * A retry plan: the delays, in minutes, between the attempts of one task. The step reached is
 * stored under the policy's name.
 */
public abstract class BackoffPolicy {

    private final Context context;

    public BackoffPolicy(Context context) {
        this.context = context;
    }

    public abstract long[] getBackOffTimeInMin();

    public abstract String getClassName();

    /** The delay before the next attempt, in minutes, or -1 when the plan is used up. */
    public long next() {
        long[] plan = getBackOffTimeInMin();
        int step = SharedPrefs.getInt(context, getClassName(), 0);
        if (step >= plan.length) {
            return -1;
        }
        SharedPrefs.setInt(context, getClassName(), step + 1);
        return plan[step];
    }

    public void reset() {
        SharedPrefs.remove(context, getClassName());
    }
}
