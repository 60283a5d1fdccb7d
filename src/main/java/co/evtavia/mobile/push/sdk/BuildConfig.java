package co.evtavia.mobile.push.sdk;

import app.strings.StringDecoder;

/**
 * Automatic generated class. DO NOT MODIFY.
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = StringDecoder.decode("3169");
}
