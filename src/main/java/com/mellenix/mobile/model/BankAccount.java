package com.mellenix.mobile.model;

import java.io.Serializable;

/**
 * One bank account as the watch shows it: amounts as the phone formatted them, the current
 * balance's raw value beside its text.
 */
public class BankAccount implements Serializable, AccountDetails {
    public String nickname;
    public String type;
    public String currentBalance;
    public String currentBalanceValue;
    public String availableBalance;
    public String rewardsBalance;
    public String currentApy;
    public String maturityDate;
    public String totalAmountDue;
    public String dueDate;
    public String interestYearToDate;
    private String apy;
    private String timeStamp;

    public void setApy(String apy) {
        this.apy = apy;
    }

    public String getApy() {
        return apy;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getAccountName() {
        return nickname;
    }
}
