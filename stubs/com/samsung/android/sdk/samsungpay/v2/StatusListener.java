package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/** Stand-in for Samsung Pay's status listener: the answer to a status or wallet question. */
public interface StatusListener {
    void onSuccess(int status, Bundle data);

    void onFail(int errorCode, Bundle errorData);
}
