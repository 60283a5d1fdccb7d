package com.samsung.android.sdk.samsungpay.v2;

/** Stand-in for Samsung Pay's service stub: connects a caller to the service, and disconnects. */
public interface ServiceStub {
    void connectStub(StubConnector connector);

    void disConnectStub();
}
