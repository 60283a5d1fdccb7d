package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;

/**
 * Stand-in for Samsung Pay's card manager. Samsung Pay cannot run here: adding a card and listing
 * the cards fail as "not supported".
 */
public class CardManager {
    public CardManager(Context context, PartnerInfo partnerInfo) {
    }

    public void addCard(AddCardInfo info, AddCardListener listener) {
        listener.onFail(SamsungPay.ERROR_NOT_SUPPORTED, new Bundle());
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        listener.onFail(SamsungPay.ERROR_NOT_SUPPORTED, new Bundle());
    }
}
