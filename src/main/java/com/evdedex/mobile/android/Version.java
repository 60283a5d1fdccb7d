package com.evdedex.mobile.android;

/** The chat library's version, as the visit launch reports it. */
public final class Version {
    private static final String SDK_VERSION = "2.0";

    private Version() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
