/*
 * Times one named event at a time through a single shared instance: start stamps the start time
 * and bumps a counter, and finish records the name, status and end time.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import com.tortazo.threatmetrix.TMXStatusCode;

public class EventTimer {

    private int count = 0;

    private long startTime = 0;

    private long endTime = 0;

    private long previousStartTime = 0;

    private String name = null;

    private TMXStatusCode status = TMXStatusCode.TMX_OK;

    private static final EventTimer INSTANCE = new EventTimer();

    public static EventTimer getInstance() {
        return INSTANCE;
    }

    public void start() {
        // Each call overwrites the start stamp and adds one to count, which only setCount can
        // reset.
        startTime = AndroidCompat.Clock.nowMillis();
        count++;
    }

    public long getElapsedTime() {
        return AndroidCompat.Clock.nowMillis() - startTime;
    }

    public int getCount() {
        return count;
    }

    public TMXStatusCode getStatus() {
        return status;
    }

    public void finish(String name, TMXStatusCode status) {
        this.name = name;
        this.status = status;
        // Duration is measured from this copy, so a later start() leaves getDuration unchanged
        // until finish runs again.
        previousStartTime = startTime;
        endTime = AndroidCompat.Clock.nowMillis();
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        // Returns zero until finish has run at least once.
        return endTime == 0 ? 0 : endTime - previousStartTime;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
