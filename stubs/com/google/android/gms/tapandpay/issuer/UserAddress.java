package com.google.android.gms.tapandpay.issuer;

/** Stand-in for Tap and Pay's billing address of a card to add, which no wallet here receives. */
public class UserAddress {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setName(String value) { return this; }
        public Builder setAddress1(String value) { return this; }
        public Builder setAddress2(String value) { return this; }
        public Builder setLocality(String value) { return this; }
        public Builder setAdministrativeArea(String value) { return this; }
        public Builder setCountryCode(String value) { return this; }
        public Builder setPostalCode(String value) { return this; }
        public Builder setPhoneNumber(String value) { return this; }
        public UserAddress build() { return new UserAddress(); }
    }
}
