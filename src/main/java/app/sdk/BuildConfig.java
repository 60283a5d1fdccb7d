package app.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zenrador.digitalpayments.sdk";
  public static final String BUILD_TYPE = "release";
}
