package com.mellenix.mobile.model;

import java.io.Serializable;

/**
 * The card figures a watch alert shows, read from the quick view the phone sent with it.
 */
public class CardNotificationData implements Serializable {
    private final String statementBalance;
    private final String currentBalance;
    private final String minimumDue;
    private final String dueDate;
    private final String availableCredit;
    private final String totalCreditLine;
    private final String utilizationPercent;

    public CardNotificationData(String statementBalance, String currentBalance, String minimumDue, String dueDate,
                                String availableCredit, String totalCreditLine, String utilizationPercent) {
        this.statementBalance = statementBalance;
        this.currentBalance = currentBalance;
        this.minimumDue = minimumDue;
        this.dueDate = dueDate;
        this.availableCredit = availableCredit;
        this.totalCreditLine = totalCreditLine;
        this.utilizationPercent = utilizationPercent;
    }

    public String getStatementBalance() { return statementBalance; }
    public String getCurrentBalance() { return currentBalance; }
    public String getMinimumDue() { return minimumDue; }
    public String getDueDate() { return dueDate; }
    public String getAvailableCredit() { return availableCredit; }
    public String getTotalCreditLine() { return totalCreditLine; }
    public String getUtilizationPercent() { return utilizationPercent; }
    public String getCreditUtilizationPercent() { return utilizationPercent; }
}
