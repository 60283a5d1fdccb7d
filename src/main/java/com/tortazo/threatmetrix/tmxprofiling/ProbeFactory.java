package com.tortazo.threatmetrix.tmxprofiling;

import javax.annotation.Nonnull;

public class ProbeFactory {
    private static volatile ProbeFactory instance;
    private NetworkStateProvider probe = null;

    @Nonnull
    public static ProbeFactory getInstance() {
        ProbeFactory localVariable;
        // Every call takes the class lock, so only one instance is ever created and stored.
        synchronized (ProbeFactory.class) {
            localVariable = instance;
            if (localVariable == null) {
                return instance = new ProbeFactory();
            }
        }
        return localVariable;
    }

    public NetworkStateProvider getProbe() {
        // A non-null probe is cached. If no branch below matches, probe stays null, null is
        // returned, and the checks run again on each call.
        if (probe != null) {
            return probe;
        }

        if (AndroidCompat.Build.Version.buildNumber >= AndroidCompat.Build.VersionCodes.T_0 && AndroidCompat.Build.Version.buildNumber <= AndroidCompat.Build.VersionCodes.T_0_Max) {
            probe = new VpnDetector();
        } else if (AndroidCompat.Build.Version.buildNumber == AndroidCompat.Build.VersionCodes.S_Minus_1) {
            probe = new VpnProbe();
        } else if (AndroidCompat.Build.Version.buildNumber >= AndroidCompat.Build.VersionCodes.Q_0) {
            probe = new VpnDetector2();
        }

        return probe;
    }
}
