package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import javax.annotation.Nonnull;

/**
 * Tells whether the device is on a VPN; ProbeFactory picks the way that the platform level allows.
 */
public interface NetworkStateProvider {
    void fetchVPNInfo(@Nonnull Context context);

    boolean isConnected();
}
