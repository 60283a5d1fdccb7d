package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Stand-in for Samsung Pay's entry point. Samsung Pay cannot run here: the status is "not
 * supported" and the wallet's details cannot be read.
 */
public class SamsungPay {
    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_READY = 2;
    public static final int ERROR_NOT_SUPPORTED = -7;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
    }

    public void getSamsungPayStatus(StatusListener listener) {
        listener.onSuccess(SPAY_NOT_SUPPORTED, new Bundle());
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        listener.onFail(ERROR_NOT_SUPPORTED, new Bundle());
    }
}
