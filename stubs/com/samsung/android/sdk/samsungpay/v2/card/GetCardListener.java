package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import java.util.List;

/** Stand-in for Samsung Pay's card-list listener. */
public interface GetCardListener {
    void onSuccess(List<Card> cards);

    void onFail(int errorCode, Bundle errorData);
}
