package com.google.android.gms.tapandpay.issuer;

/** Stand-in for Tap and Pay's token status: a token's state in the wallet and whether it is the default. */
public class TokenStatus {
    private final int tokenState;
    private final boolean selected;

    public TokenStatus(int tokenState, boolean selected) {
        this.tokenState = tokenState;
        this.selected = selected;
    }

    public int getTokenState() {
        return tokenState;
    }

    public boolean isSelected() {
        return selected;
    }
}
