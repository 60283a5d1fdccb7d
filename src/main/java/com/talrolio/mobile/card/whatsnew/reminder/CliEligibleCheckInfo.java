/*
 * Holds a CLI eligibility flag and an outage mode string, which Gson maps from the JSON keys
 * isCLIEligible and outageModeVal; the class is Serializable so an instance can be passed whole.
 */
package com.talrolio.mobile.card.whatsnew.reminder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * Class contains the CLI elegibility status.
 */
public class CliEligibleCheckInfo implements Serializable {

    private static final long serialVersionUID = 5431671479652180582L;
    @SerializedName("isCLIEligible")
    private boolean isCLIEligible;
    @SerializedName("outageModeVal")
    private String outageModeVal;

    public boolean isCliEligible() {
        return isCLIEligible;
    }

    public void setCliEligibility(final boolean isCLIEligible) {
        this.isCLIEligible = isCLIEligible;
    }

    public String getOutageModeVal() {
        return outageModeVal;
    }

    public void setOutageModeVal(String outageModeVal) {
        this.outageModeVal = outageModeVal;
    }
    
    /**
     * Builds a new instance field by field through the setters; the outage mode String is shared,
     * and since String is immutable the copy stays independent.
     */
    public CliEligibleCheckInfo getClone(){
        CliEligibleCheckInfo info = new CliEligibleCheckInfo();
        info.setCliEligibility(this.isCLIEligible);
        info.setOutageModeVal(this.outageModeVal);
        return info;
    }
}
