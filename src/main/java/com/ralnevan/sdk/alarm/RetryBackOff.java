package com.ralnevan.sdk.alarm;

import android.content.Context;

/** The waits between a failed queue task's tries: 1, 5, 15, then every 60 minutes. */
class RetryBackOff extends BackOff {
    private static final long[] INTERVALS = {1, 5, 15, 60};
    private final String keyPrefix;

    RetryBackOff(Context context, String keyPrefix) {
        super(context);
        this.keyPrefix = keyPrefix;
    }

    @Override
    public String getKeyPrefix() {
        return keyPrefix;
    }

    @Override
    public long[] getIntervals() {
        return INTERVALS;
    }
}
