// Stand-in for Zebra's MPact client (the beacon locationing service of Zebra's devices): this
// device has no MPact service, so it is given no client id, as on a device without it.
package com.zebra.mpact.mpactclient;

import android.content.Context;

public class MPactClient {
    public static MPactClient getInstanceForApplication(Context context) {
        return new MPactClient();
    }

    public String getClientID() {
        return null;
    }
}
