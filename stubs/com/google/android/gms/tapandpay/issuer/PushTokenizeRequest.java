package com.google.android.gms.tapandpay.issuer;

/** Stand-in for Tap and Pay's push-tokenize request: the card to add to the wallet, which is not there. */
public class PushTokenizeRequest {
    PushTokenizeRequest() {
    }

    /** Builds a request. */
    public static class Builder {
        public Builder setOpaquePaymentCard(byte[] card) { return this; }
        public Builder setNetwork(int network) { return this; }
        public Builder setTokenServiceProvider(int provider) { return this; }
        public Builder setDisplayName(String name) { return this; }
        public Builder setLastDigits(String digits) { return this; }
        public Builder setUserAddress(UserAddress address) { return this; }
        public PushTokenizeRequest build() { return new PushTokenizeRequest(); }
    }
}
