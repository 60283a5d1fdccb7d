package com.ralnevan.sdk.metrics;

import java.util.Date;

/** One stored metric: its action, value and when it happened. */
public class Metric {
    private String action;
    private String value;
    private Date timeStamp;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimestamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
