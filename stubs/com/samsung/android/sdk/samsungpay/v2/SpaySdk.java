package com.samsung.android.sdk.samsungpay.v2;

/**
 * Stand-in for Samsung Pay's SDK base (Samsung's SDK is not served by Maven and needs Samsung Pay on
 * the device): its status values, as SamsungPay's, and the partner service types.
 */
public class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = SamsungPay.SPAY_NOT_SUPPORTED;
    public static final int SPAY_NOT_READY = SamsungPay.SPAY_NOT_READY;
    public static final int SPAY_READY = SamsungPay.SPAY_READY;

    public enum ServiceType {
        INAPP_PAYMENT, APP2APP, W3C
    }
}
