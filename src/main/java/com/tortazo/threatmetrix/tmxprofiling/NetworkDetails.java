package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import java.util.List;

/**
 * The network side of a collection run: the app's context and the names of the device's network
 * interfaces.
 */
public class NetworkDetails {
    public final Context context;
    public final List<String> interfaces;

    public NetworkDetails(Context context, List<String> interfaces) {
        this.context = context;
        this.interfaces = interfaces;
    }
}
