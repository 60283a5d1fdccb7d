/*
 * Holds two date strings that Gson reads from the JSON keys displayDate and stmtDate. Both stay as
 * unparsed text, so any date parsing or formatting happens outside this class.
 */
package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dates implements Serializable {
    private static final long serialVersionUID = 4711621930484925694L;

    @SerializedName("displayDate")
    private String displayDate;

    @SerializedName("stmtDate")
    private String stmtDate;

    /**
     * @return the displayDate
     */
    public String getDisplayDate() {
        return displayDate;
    }

    /**
     * @param displayDate
     *            the displayDate to set
     */
    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    /**
     * Returns null when the parsed JSON had no stmtDate key.
     */
    public String getStmtDate() {
        return stmtDate;
    }

    public void setStmtDate(String stmtDate) {
        this.stmtDate = stmtDate;
    }

}
