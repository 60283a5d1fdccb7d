package com.mellenix.mobile.model;

import java.io.Serializable;

/**
 * One page of the watch's quick view: the card or one bank account.
 */
public class BankCardAccount implements Serializable {
    public final boolean isCard;
    public final BankAccount bankAccount;
    public final CardData cardData;
    public boolean isSsoAccount;

    public BankCardAccount(boolean isCard, BankAccount bankAccount, CardData cardData) {
        this.isCard = isCard;
        this.bankAccount = bankAccount;
        this.cardData = cardData;
    }

    public boolean isCard() {
        return isCard;
    }

    public AccountDetails getAccountDetails() {
        return isCard ? cardData : bankAccount;
    }
}
