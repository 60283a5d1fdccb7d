package com.evdedex.mobile.android.networking;

import java.io.IOException;

/** A request the server answered with an HTTP error; responseCode holds the status. */
public class LPNetworkException extends IOException {
    public final int responseCode;

    public LPNetworkException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }
}
