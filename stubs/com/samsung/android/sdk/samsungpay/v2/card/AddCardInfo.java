package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

/** Stand-in for the card to add to Samsung Pay (its type, token provider and details), which is never added here. */
public class AddCardInfo {
    public AddCardInfo(String cardType, String tokenizationProvider, Bundle cardDetail) {
    }
}
