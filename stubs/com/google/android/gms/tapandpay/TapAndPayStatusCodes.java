package com.google.android.gms.tapandpay;

/** Stand-in for Tap and Pay's status codes: the ones a missing wallet or token answers with. */
public class TapAndPayStatusCodes {
    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;
    public static final int TAP_AND_PAY_TOKEN_NOT_FOUND = 15003;
    public static final int TAP_AND_PAY_UNAVAILABLE = 15009;
}
