package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

/** Stand-in for a card in Samsung Pay: its status and details (such as its last four digits). */
public class Card {
    private final String cardStatus;
    private final Bundle cardInfo;

    public Card(String cardStatus, Bundle cardInfo) {
        this.cardStatus = cardStatus;
        this.cardInfo = cardInfo;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }
}
