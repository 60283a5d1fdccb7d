package com.talrolio.mobile.bank.cashbackbonus.uni;

/**
 * Enumeration of different types of cashback bonus features
 */
public enum CashBackBonusType {
    Earnings("earnings"),
    Redeem("redeem"),
    History("history");

    private String type = "";

    /**
     * Each constant stores its lowercase key.
     */
    CashBackBonusType(String type) {
        this.type = type;
    }

}
