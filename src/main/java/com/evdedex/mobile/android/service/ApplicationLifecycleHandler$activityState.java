package com.evdedex.mobile.android.service;

/**
 * Counter for one lifecycle callback. lastUpdate starts at construction time and moves forward
 * with every recorded event.
 */
class ApplicationLifecycleHandler$activityState {
    final ApplicationLifecycleHandler handler;
    int count;
    long lastUpdate;

    ApplicationLifecycleHandler$activityState(ApplicationLifecycleHandler p) {
        this.handler = p;
        this.count = 0;
        this.lastUpdate = System.currentTimeMillis();
    }

    final void recordEvent() {
        this.lastUpdate = System.currentTimeMillis();
        this.count += 1;
    }

    public String toString() {
        return "activityState{count=" + this.count + ", lastUpdate=" + this.lastUpdate + '}';
    }
}
