package app.crypto.core;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.example.sdk.crypto";
    public static final String BUILD_TYPE = "release";
}
