package com.samsung.android.sdk.samsungpay.v2;

/** Stand-in for Samsung Pay's connector: hears the service's stub, or why binding failed. */
public interface StubConnector {
    void onReceivedStub(Object stub);

    void onFailed(ServiceHelper.BindingResult result);
}
