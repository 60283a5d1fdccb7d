package com.samsung.android.sdk.samsungpay.v2;

/**
 * Stand-in for Samsung Pay's SDK base (Samsung's SDK is not served by Maven and needs Samsung Pay on
 * the device): its ready status, as SamsungPay's, and the partner service type the app names.
 */
public class SpaySdk {
    public static final int SPAY_READY = SamsungPay.SPAY_READY;

    public enum ServiceType {
        APP2APP
    }
}
