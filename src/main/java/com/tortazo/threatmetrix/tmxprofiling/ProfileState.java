/*
 * Keeps the start time, end time, label and count of an earlier profiling run, starting at zero
 * and empty, so a caller can set them and later ask whether new values differ.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import javax.annotation.Nonnull;

//this class maintains the previous profiling state
public class ProfileState {
    private long startTime = 0;
    private long endTime = 0;
    private String label = "";
    private int count = 0;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns true when any one of the four values differs; for example, stored (0, 0, "", 0)
     * against (0, 0, "", 1) gives true. The passed label must not be null, since equals is called
     * on it.
     */
    public boolean hasChanged(long startTime, long endTime, @Nonnull String label, int count) {
        return startTime != this.startTime || endTime != this.endTime || !label.equals(this.label) || count != this.count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
