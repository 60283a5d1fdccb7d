package com.mellenix.mobile.model;

import java.io.Serializable;

/**
 * The card's quick view figures as the phone sent them.
 */
public class CardData implements Serializable, AccountDetails {
    public String currentBalance;
    public String availableCredit;
    public String minimumPaymentDue;
    public String paymentDueDate;
    public String nextScheduledPaymentDue;
    public String nextScheduledPaymentDueDate;
    public String earnRewardAmount;
    public String lastFourAcctNbr;
    private String incentiveTypeCode;
    private boolean rewardsOutage;
    private boolean acLiteOutageMode;
    private String timeStamp;

    public void setIncentiveTypeCode(String incentiveTypeCode) {
        this.incentiveTypeCode = incentiveTypeCode;
    }

    public void setRewardsOutage(boolean rewardsOutage) {
        this.rewardsOutage = rewardsOutage;
    }

    public void setAcLiteOutageMode(boolean acLiteOutageMode) {
        this.acLiteOutageMode = acLiteOutageMode;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getAccountName() {
        return "Card ending " + lastFourAcctNbr;
    }
}
