package com.google.android.gms.tapandpay.issuer;

/** Stand-in for Tap and Pay's push-tokenize request: the card to add to the wallet. */
public class PushTokenizeRequest {
    private final byte[] opaquePaymentCard;
    private final int network;
    private final int tokenServiceProvider;
    private final String displayName;
    private final String lastDigits;
    private final UserAddress userAddress;

    PushTokenizeRequest(Builder builder) {
        opaquePaymentCard = builder.opaquePaymentCard;
        network = builder.network;
        tokenServiceProvider = builder.tokenServiceProvider;
        displayName = builder.displayName;
        lastDigits = builder.lastDigits;
        userAddress = builder.userAddress;
    }

    public byte[] getOpaquePaymentCard() { return opaquePaymentCard; }
    public int getNetwork() { return network; }
    public int getTokenServiceProvider() { return tokenServiceProvider; }
    public String getDisplayName() { return displayName; }
    public String getLastDigits() { return lastDigits; }
    public UserAddress getUserAddress() { return userAddress; }

    /** Builds a request. */
    public static class Builder {
        private byte[] opaquePaymentCard;
        private int network;
        private int tokenServiceProvider;
        private String displayName;
        private String lastDigits;
        private UserAddress userAddress;

        public Builder setOpaquePaymentCard(byte[] card) { opaquePaymentCard = card; return this; }
        public Builder setNetwork(int network) { this.network = network; return this; }
        public Builder setTokenServiceProvider(int provider) { tokenServiceProvider = provider; return this; }
        public Builder setDisplayName(String name) { displayName = name; return this; }
        public Builder setLastDigits(String digits) { lastDigits = digits; return this; }
        public Builder setUserAddress(UserAddress address) { userAddress = address; return this; }
        public PushTokenizeRequest build() { return new PushTokenizeRequest(this); }
    }
}
